package com.telvano.lib.task.presenter;

/**
 * Uses the base filters unchanged; one shared instance.
 */
public class TacticsTaskFilter extends TaskFilter {

	private static final TacticsTaskFilter INSTANCE = new TacticsTaskFilter();

	private TacticsTaskFilter(){

	}

	public static TacticsTaskFilter getInstance(){
		return INSTANCE;
	}

}
