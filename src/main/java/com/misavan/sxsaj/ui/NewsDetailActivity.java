/*
 * Shows one notice built from the extras of the starting intent, which is read through the
 * inherited intent_this field.
 */
package com.misavan.sxsaj.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;
import com.misavan.sxsaj.base.ModelActivity;

/**
 * 通知详情：显示extras中的标题、发布时间和内容
 */
@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends ModelActivity {
	@ViewInject(R.id.newstitle)
	private TextView newstitle;
	@ViewInject(R.id.newstime)
	private TextView newstime;
	@ViewInject(R.id.newscontent)
	private TextView newscontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopTitle("通知详情");
		// The extra keys are the same as the map keys the notice rows carry. A missing extra gives
		// null, and setText shows null as empty text.
		newstitle.setText(intent_this.getStringExtra("标题"));
		newstime.setText(intent_this.getStringExtra("发布时间"));
		newscontent.setText(intent_this.getStringExtra("内容"));
	}
}
