/*
 * Shows the story titles listed under one section of a bundled asset and opens the reader for the
 * tapped one. The launching intent's extras give path (the asset folder), title (the header text)
 * and storypath (the section). Those titles are parsed from path/data.xml on a worker thread. The
 * handler then swaps story_list and refreshes MyAdapter on the main thread. story_list is shared
 * by the handler, the adapter and the click listener, and is replaced whole rather than edited.
 * Tapping a row passes the 1-based index, the tapped title, the count and the whole title list to
 * ContentActivity.
 */
package com.ellevan.baobao.ying.TextVersion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevan.baobao.ying.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class StoryList extends Activity {

	ListView lvstory;
	MyAdapter adapter;
	String path;
	String storypath;
	/**
	 * Starts empty, so the adapter reports zero rows until LOAD_COMPLETE arrives; it is always an
	 * ArrayList, which the cast in the click listener depends on.
	 */
	List<String> story_list = new ArrayList<String>();
	ProgressDialog progressDialog;
	private Animation animRight;
	String title;
	TextView tv_title;
	private Button btn_back;
	/**
	 * Only LOAD_COMPLETE is told apart by the handler; LOAD_START falls to its default branch.
	 */
	private final static int LOAD_COMPLETE = 1;
	private final static int LOAD_START = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storylist);
		// The intent must carry extras; storypath picks which property element of data.xml
		// supplies the titles.
		path = getIntent().getExtras().getString("path");
		title = getIntent().getExtras().getString("title");
		storypath = getIntent().getExtras().getString("storypath");
		tv_title = (TextView) findViewById(R.id.storytitle);
		tv_title.setText(title);
		btn_back = (Button) findViewById(R.id.storylist_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lvstory = (ListView) findViewById(R.id.storylist);
		lvstory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoryList.this, ContentActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("storypath", storypath);
				// Sent as a string and counted from 1, so the first row (position 0) sends "1".
				intent.putExtra("index", String.valueOf(position + 1));
				intent.putExtra("title", story_list.get(position));
				intent.putExtra("story_num", story_list.size());
				// The cast holds because story_list is either the ArrayList made at its
				// declaration or the ArrayList built by getList.
				intent.putStringArrayListExtra("titlelist", (ArrayList<String>) story_list);
				startActivity(intent);
			}
		});
		animRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		lvstory.startAnimation(animRight);

		// Built before LOAD_START is queued, because the handler's default branch shows this
		// dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Only queued here; the handler runs it on the main thread after onCreate returns.
		handler.sendEmptyMessage(LOAD_START);
		adapter = new MyAdapter(this);
		lvstory.setAdapter(adapter);
		// Parsing runs on a worker thread, started after LOAD_START is queued so that the dialog is
		// shown before LOAD_COMPLETE dismisses it. The adapter reads story_list through the field on
		// each call, so it sees the list that the handler assigns once notifyDataSetChanged runs.
		loadData();
		Log.d("moon", "this.path =" + path);
		Log.d("moon", "this.title =" + title);
		Log.d("moon", "this.storypath =" + storypath);
	}

	/**
	 * Parses off the UI thread, then posts LOAD_COMPLETE with the parsed titles so that story_list
	 * is replaced and the list refreshed on the main thread.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			public void run() {
				// getList runs here, on the worker thread, and its list becomes the message's obj.
				handler.sendMessage(handler.obtainMessage(LOAD_COMPLETE, getList(path)));
			}
		}).start();
	}

	/**
	 * LOAD_COMPLETE dismisses the dialog and refreshes the list. Every other message code,
	 * including LOAD_START, shows the dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_COMPLETE :
					if (null != progressDialog || progressDialog.isShowing()) {
						progressDialog.dismiss();
						// obj is the List that loadData attached, so this unchecked cast matches
						// it.
						story_list = (List<String>) msg.obj;
						adapter.notifyDataSetChanged();
					}
					break;
				default :
					if (null != progressDialog || !progressDialog.isShowing()) {
						progressDialog.show();
					}
					break;
			}
		};
	};

	/**
	 * Collects the value attribute of every item under each property element whose name equals
	 * storypath. With no match, the returned list is empty. A parse or read error is only printed,
	 * and the list keeps whatever was added before it.
	 */
	private List<String> getList(String path) {
		List<String> list = new ArrayList<String>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// With path "abc" this opens the asset "abc/data.xml".
			Document document = builder.parse(getAssets().open(path + "/data.xml"));
			Element root = document.getDocumentElement();
			// getElementsByTagName searches all descendants, so nested property elements are
			// included too.
			NodeList property_list = root.getElementsByTagName("property");
			int property_count = property_list.getLength();
			Log.d("moon", "property_count=" + property_count);
			for (int k = 0; k < property_count; k++) {
				Element property = (Element) property_list.item(k);
				String name = property.getAttribute("name");
				// Compares against the storypath field, exactly and case-sensitively; when several
				// properties match, their items are appended in document order.
				if (name.equals(storypath)) {
					Log.d("moon", "storypath = " + name);
					// Also counts item elements nested at any depth below this property; the query
					// is repeated at each step, giving the same document order.
					int story_count = property.getElementsByTagName("item").getLength();
					Log.d("moon", "story_count = " + story_count);
					for (int j = 0; j < story_count; j++) {
						Element item = (Element) property.getElementsByTagName("item").item(j);

						String story_name = item.getAttribute("value");
						Log.d("moon", "story_name = " + story_name);
						list.add(story_name);
					}

				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics library sees each visit to this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Reads the outer story_list field on each call, so it needs no copy of the list.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return story_list.size();
		}

		@Override
		public Object getItem(int position) {
			return story_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call and convertView is not reused.
			convertView = mInflater.inflate(R.layout.story_list_item, null);
			String title = story_list.get(position);
			TextView tv_title = (TextView) convertView.findViewById(R.id.storylist_title);
			tv_title.setText(title);

			return convertView;
		}

	}

}
