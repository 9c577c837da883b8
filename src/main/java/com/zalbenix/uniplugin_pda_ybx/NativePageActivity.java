/*
 * Shows a native page whose only view is a text label 300 pixels high. Tapping the label hands a
 * "respond" string back to the activity that started it and closes the page.
 * PDAYBXModule.gotoNativePage and onActivityResult rely on this round trip.
 */
package com.zalbenix.uniplugin_pda_ybx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootLayout = new FrameLayout(this);
        TextView textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(30);
        textView.setText("点击我将返回 并携带参数返回");
        rootLayout.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("respond", "我是原生页面");
                // The result code sent is PDAYBXModule.REQUEST_CODE; onActivityResult there checks
                // the request code and the "respond" extra, not this value.
                setResult(PDAYBXModule.REQUEST_CODE, intent);
                NativePageActivity.this.finish();
            }
        });
        setContentView(rootLayout);
    }
}
