/*
 * Shows one story read from assets and steps through the book with prev and next. index is the
 * 1-based story number that both storyFile and showStory use: storyFile names the text asset, and
 * showStory reloads the title, the text and the scroll position. The buttons keep index within
 * 1..storyNum.
 */
package com.ellevan.baobao.ying.TextVersion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellevan.baobao.ying.R;
import com.ellevan.baobao.ying.TextVersion.util.TextUtil;

import java.util.ArrayList;

/**
 * Shows one story of a book. The launching intent carries "path", "storypath", "index" (1-based,
 * a string), "title", "story_num" and "titlelist", as StoryList sends them.
 */
public class ContentActivity extends Activity {

	String path;
	String storypath;
	int index;
	int storyNum;
	ArrayList<String> titleList;
	TextView tvTitle;
	TextView tvContent;
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		Bundle extras = getIntent().getExtras();
		path = extras.getString("path");
		storypath = extras.getString("storypath");
		// The index arrives as a string, so it is parsed here; a non-numeric value throws
		// NumberFormatException.
		index = Integer.parseInt(extras.getString("index"));
		storyNum = extras.getInt("story_num");
		titleList = extras.getStringArrayList("titlelist");
		tvTitle = (TextView) findViewById(R.id.tv_story_title);
		tvContent = (TextView) findViewById(R.id.tv_story_content);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		tvTitle.setText(extras.getString("title"));
		tvContent.setText(TextUtil.getContentString(this, storyFile()));
		findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (index > 1) {
					index--;
					showStory();
				}
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (index < storyNum) {
					index++;
					showStory();
				}
			}
		});
	}

	private String storyFile() {
		// For path "text", storypath "yuyan" and index 2, this gives "text/yuyan/2.txt".
		return path + "/" + storypath + "/" + index + ".txt";
	}

	private void showStory() {
		// titleList is 0-based, hence index - 1. The first title shown comes from the "title"
		// extra instead.
		tvTitle.setText(titleList.get(index - 1));
		tvContent.setText(TextUtil.getContentString(this, storyFile()));
		// Without this, a new story would open at the old story's scroll offset.
		scrollView.scrollTo(0, 0);
	}
}
