package com.fast.clean.tjt.common;

public class Constants {
	/**
	 * The cleaner never kills a process with this name.
	 */
	public static final String PACKAGE_NAME = "com.coco.faster.clean";
		public static final boolean DEBUG = false;
	public static final boolean RELEASE = true;
	public static final boolean SHOWAD = false;
	public static final boolean ENGLISH = true;
    public static final boolean RATE = true;
    /**
     * Clean delay in milliseconds: CleanUtils waits this long after the kills before it measures.
     */
    public static final int CLEAN_TIME = 500;
}
