/*
 * Reads a text file line by line in a chosen encoding, UTF-8 unless another is given. init sets
 * the file and opens a single BufferedReader that readLine, iteration, readAsList and close all
 * share, so any of them consumes lines the others would otherwise return. Read failures surface as
 * UncheckedIOException.
 */
package edu.calmetor.wiseKB.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyFileReader implements Iterable<String> {

	private String encoding;
	private File file = null;
	private BufferedReader reader = null;

	public MyFileReader() {
		this("UTF-8");
	}

	public MyFileReader(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Returns false without opening anything if the path does not exist, but the file field is
	 * still replaced, so getName reports the new name.
	 */
	public boolean init(String fileName) {
		this.file = new File(fileName);
		if (!this.file.exists()) {
			return false;
		}

		try {
			this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), this.encoding));
		} catch (UnsupportedEncodingException | FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		System.out.println(this.file.getName() + " is loaded");

		return true;
	}
	
	/**
	 * Drains only the lines remaining on the shared reader, so after earlier readLine calls it
	 * holds the rest, and a second call returns an empty list.
	 */
	public List<String> readAsList() {
		List<String> list = new LinkedList<String>();
		
		for (String s : this) {
			list.add(s);
		}
		
		return list;
	}
	

	public String readLine() {
		String s = null;
		try {
			s = this.reader.readLine();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return s;
	}

	public String getName() {
		return this.file.getName();
	}

	public void close() {
		try {
			this.reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Iterator<String> iterator() {
		// Each call makes a fresh iterator that reads one line ahead at once, starting wherever
		// the shared reader currently is.
		Iterator<String> i = null;
		
		try {
			i = new MyReaderIterator();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		
		return i;
	}
	
	private class MyReaderIterator implements Iterator<String> {

		/**
		 * Holds the line read ahead; null marks end of file, which lets hasNext answer without
		 * reading.
		 */
		String s;
		
		public MyReaderIterator() throws IOException {
			s = reader.readLine();
		}
		
		@Override
		public boolean hasNext() {
			return s != null;
		}

		@Override
		public String next() {
			String temp = null;
			try {
				temp = s;
				s = reader.readLine();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return temp;
		}
		
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
		
	}

}
