/*
 * Builds Books from shelf XML through SAX callbacks. startElement records the local name of the
 * element just opened and starts a new Books at each book tag, stamped with the last title text
 * read. characters stores the text of a name, info, icon or path element in that current book, and
 * endElement appends it at the closing book tag. Read the result with getBooks once parsing ends.
 */
package com.ellevan.baobao.ying.TextVersion.util;

import com.ellevan.baobao.ying.TextVersion.date.Books;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserBookShelfXML extends DefaultHandler {
	private static final String PATH = "path";
	private static final String INFO = "info";
	private static final String TITLE = "title";
	private static final String BNAME = "name";
	private static final String IMG = "icon";
	private static final String BOOKS = "book";
	private String title = null;
	public String localName = null;
	public ArrayList<Books> booksList = new ArrayList<Books>();
	private Books book = null;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (TITLE.equals(localName)) {
			// Clearing localName lets only the first characters callback after a start tag count,
			// so whitespace after later end tags is not stored.
			localName = null;
			// Kept on the handler, not on a book; each book started afterwards takes this title in
			// startElement.
			title = new String(ch, start, length);
		}

		if (BNAME.equals(localName)) {
			localName = null;
			if (book != null) {
				book.setBname(new String(ch, start, length));
			}
		}

		if (INFO.equals(localName)) {
			localName = null;
			if (book != null) {
				book.setInfo(new String(ch, start, length));
			}
		}

		if (IMG.equals(localName)) {
			localName = null;
			if (book != null) {
				book.setImg(new String(ch, start, length));
			}
		}

		if (PATH.equals(localName)) {
			localName = null;
			if (book != null) {
				book.setPath(new String(ch, start, length));
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// A Books is added only when its book element closes, so text read after that closing tag
		// changes no listed entry.
		if (BOOKS.equals(localName)) {
			if (book != null) {
				booksList.add(book);
			}
		}
	}

	public ArrayList<Books> getBooks() {
		return booksList;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// SAX fills localName only when the parser is namespace-aware; otherwise it is empty and
		// no tag here matches.
		this.localName = localName;
		if (BOOKS.equals(localName)) {
			book = new Books();
			book.setTitle(title);
		}

	}
}
