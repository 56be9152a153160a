/*
 * Singleton subclass of TaskFilter that adds nothing; getInstance returns its only instance.
 */
package com.telvano.lib.task.presenter;

public class DefaultTaskFilter extends TaskFilter {

	private static final DefaultTaskFilter INSTANCE = new DefaultTaskFilter();

	private DefaultTaskFilter(){

	}

	public static DefaultTaskFilter getInstance(){
		return INSTANCE;
	}

}
