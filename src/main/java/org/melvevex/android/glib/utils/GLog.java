/*
 * Tagged logger over android.util.Log with two lazily created shared instances. Each instance puts
 * its name before every message and drops messages below its minimum level before printing.
 */
package org.melvevex.android.glib.utils;

import android.util.Log;

/**
 * 日志工具类：command()为库内日志，fooman()为开发者日志
 *
 */
public final class GLog {
	private static GLog _command = null;
	private static GLog _fooman = null;

	private String tag;
	/**
	 * Compared against Log priorities, which rise from VERBOSE through DEBUG, INFO and WARN to
	 * ERROR.
	 */
	private int level;
	private String name;

	private GLog(String tag, int level, String name) {
		this.tag = tag;
		this.level = level;
		this.name = name;
	}

	/**
	 * @param tag 日志标签
	 * @param level 最低输出级别(android.util.Log的级别，低于它的不输出)
	 * @param file 未使用
	 * @param name 日志名称，写在每条日志之前
	 */
	public static GLog getInstance(String tag, int level, Object file, String name) {
		// Creates a new instance on every call; the file argument is not stored.
		return new GLog(tag, level, name);
	}

	/**
	 * 库内日志
	 */
	public static synchronized GLog command() {
		if (_command == null) {
			// A VERBOSE level lets every priority through.
			_command = getInstance("glib", Log.VERBOSE, null, "command");
		}
		return _command;
	}

	/**
	 * 开发者日志
	 */
	public static synchronized GLog fooman() {
		if (_fooman == null) {
			_fooman = getInstance("fooman", Log.VERBOSE, null, "fooman");
		}
		return _fooman;
	}

	public void d(String msg) {
		print(Log.DEBUG, msg);
	}

	public void i(Object msg) {
		print(Log.INFO, msg);
	}

	public void w(String msg) {
		print(Log.WARN, msg);
	}

	public void e(Object msg) {
		print(Log.ERROR, msg);
		// A Throwable is logged twice: first as its toString line, then with its stack trace under
		// the instance name.
		if (msg instanceof Throwable) {
			Log.e(tag, name, (Throwable) msg);
		}
	}

	private void print(int priority, Object msg) {
		if (priority >= level) {
			// For example, d("x") on command() prints "[command] x" at DEBUG under the tag "glib".
			Log.println(priority, tag, "[" + name + "] " + msg);
		}
	}
}
