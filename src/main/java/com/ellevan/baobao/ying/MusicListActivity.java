/*
 * Lists the audio stories of one catalog and plays the one tapped. onCreate parses the catalog
 * asset named by the "file" extra into two parallel lists, shows the titles, and maps a tapped row
 * to the file at the same index. play keeps at most one MediaPlayer in player and releases the old
 * one first. The play/pause button and updateButton read that same field, and onDestroy releases
 * it so the audio stops when the screen closes.
 */
package com.ellevan.baobao.ying;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 有声版故事列表。启动时需带 "name"（目录名）和 "file"（assets 中的目录文件）。
 */
public class MusicListActivity extends Activity {

	/**
	 * Parallel to files: row i shows titles.get(i) and plays files.get(i), and getList adds to
	 * both in one step so the two lists stay the same length.
	 */
	List<String> titles = new ArrayList<String>();
	List<String> files = new ArrayList<String>();
	/**
	 * Null until a story is prepared, and null again after a failed play or a release.
	 */
	MediaPlayer player;
	Button btnPlayAndPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_catelog_name)).setText(extras.getString("name"));
		getList(extras.getString("file"));

		ListView lvMusic = (ListView) findViewById(R.id.lv_music);
		lvMusic.setAdapter(new ArrayAdapter<String>(this, R.layout.music_list_item, R.id.tv_music_name, titles));
		lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(files.get(position));
			}
		});
		btnPlayAndPause = (Button) findViewById(R.id.btnPlayAndPause);
		btnPlayAndPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing has been chosen yet, or the last play failed, so the tap does nothing.
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				updateButton();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads the title and audio file of every item in the catalog. A catalog that can't be read
	 * leaves the list empty.
	 */
	private void getList(String file) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(getAssets().open(file)).getDocumentElement();
			NodeList items = root.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				titles.add(item.getAttribute("title"));
				files.add(item.getAttribute("file"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the story that plays and plays the given audio asset.
	 */
	private void play(String file) {
		release();
		try {
			// openFd only works for an asset stored uncompressed; otherwise it throws, and the
			// catch leaves player null so the button shows "播放".
			AssetFileDescriptor afd = getAssets().openFd(file);
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
		updateButton();
	}

	private void updateButton() {
		btnPlayAndPause.setText(player != null && player.isPlaying() ? "暂停" : "播放");
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}
}
