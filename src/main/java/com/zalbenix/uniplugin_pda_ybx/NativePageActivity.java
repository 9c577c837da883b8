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
        TextView dst = new TextView(this);
        dst.setTextColor(Color.BLACK);
        dst.setTextSize(30);
        dst.setText("点击我将返回 并携带参数返回");
        // The text view fills the width and is 300 pixels tall, so only that band at the top takes
        // the tap.
        rootLayout.addView(dst, new FrameLayout.LayoutParams(-1, 300));
        dst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("respond", "我是原生页面");
                // The module's request code is passed as the result code; onActivityResult only
                // checks the request code and the "respond" extra, so this value is not read
                // there.
                setResult(PDAYBXModule.REQUEST_CODE, intent);
                NativePageActivity.this.finish();
            }
        });
        setContentView(rootLayout);
    }
}
