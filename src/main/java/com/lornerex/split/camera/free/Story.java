/*
 * Holds one story's progress: its number, title, theme number, photos captured, current stage,
 * flash status and which camera is in use, as plain fields read and written through getters and
 * setters with no checks on the values.
 */
package com.lornerex.split.camera.free;

public class Story {
	private int storyNumber;
	private String storyTitle;
	private int storyThemeNumber;
	private int capturedPhotos;
	private int currentStage;
	/**
	 * Flash status and camera are kept as strings; the defaults are "off" and "back".
	 */
	private String flashstatus;
	private String usingCamera;
	public Story(int storyNumber, String storyTitle, int storyThemeNumber,
			int capturedPhotos, int currentStage, String flashstatus, String usingCamera) {
		super();
		this.storyNumber = storyNumber;
		this.storyTitle = storyTitle;
		this.storyThemeNumber = storyThemeNumber;
		this.capturedPhotos = capturedPhotos;
		this.currentStage = currentStage;
		this.flashstatus = flashstatus;
		this.usingCamera = usingCamera;
	}
	/**
	 * Starts story 0, titled "MyCollegeLife", on theme 0 at stage 0 with no photos captured.
	 */
	public Story(){
		storyNumber=0;
		storyTitle="MyCollegeLife";
		storyThemeNumber=0;
		capturedPhotos=0;
		currentStage=0;
		flashstatus="off";
		usingCamera="back";
	}
	
	public String getFlashstatus() {
		return flashstatus;
	}
	public void setFlashstatus(String flashstatus) {
		this.flashstatus = flashstatus;
	}
	public String getUsingCamera() {
		return usingCamera;
	}
	public void setUsingCamera(String usingCamera) {
		this.usingCamera = usingCamera;
	}
	public int getStoryNumber() {
		return storyNumber;
	}
	public void setStoryNumber(int storyNumber) {
		this.storyNumber = storyNumber;
	}
	public String getStoryTitle() {
		return storyTitle;
	}
	public void setStoryTitle(String storyTitle) {
		this.storyTitle = storyTitle;
	}
	public int getStoryThemeNumber() {
		return storyThemeNumber;
	}
	public void setStoryThemeNumber(int storyThemeNumber) {
		this.storyThemeNumber = storyThemeNumber;
	}
	public int getCapturedPhotos() {
		return capturedPhotos;
	}
	public void setCapturedPhotos(int capturedPhotos) {
		this.capturedPhotos = capturedPhotos;
	}
	public int getCurrentStage() {
		return currentStage;
	}
	public void setCurrentStage(int currentStage) {
		this.currentStage = currentStage;
	}
	
}
