/*
 * Shows the books of the text edition and opens a book's story list. The shelf asset 2.xml is
 * parsed with SAX before the adapter is built; if parsing fails, books stays the empty list and
 * the shelf is shown empty. A tap sends StoryList the asset folder, the book's name as title and
 * the book's path as storypath. ContentActivity later joins these into a story file name.
 */
package com.ellevan.baobao.ying.TextVersion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellevan.baobao.ying.R;
import com.ellevan.baobao.ying.TextVersion.date.Books;
import com.ellevan.baobao.ying.TextVersion.date.MyListAdapter;
import com.ellevan.baobao.ying.TextVersion.util.ParserBookShelfXML;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * 文字版书架：从 assets 的 2.xml 读出每本书，点击进入该书的故事列表。
 */
public class NewchildrenStoryActivity extends Activity {

	/** The asset folder that holds data.xml and the story files. */
	private static final String TEXT_PATH = "text";
	ArrayList<Books> books = new ArrayList<Books>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookself);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// ParserBookShelfXML reads localName, which only a namespace-aware parser fills in.
			factory.setNamespaceAware(true);
			ParserBookShelfXML handler = new ParserBookShelfXML();
			factory.newSAXParser().parse(getAssets().open("2.xml"), handler);
			// This replaces the list object, so it has to happen before MyListAdapter is given
			// books below. The click handler reads the field, so it sees the same list.
			books = handler.getBooks();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ListView list = (ListView) findViewById(R.id.bookshelflist);
		list.setAdapter(new MyListAdapter(this, books));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewchildrenStoryActivity.this, StoryList.class);
				intent.putExtra("path", TEXT_PATH);
				intent.putExtra("title", books.get(position).getBname());
				intent.putExtra("storypath", books.get(position).getPath());
				startActivity(intent);
			}
		});
		findViewById(R.id.bookself_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
