package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

import java.io.Serializable;

/** The scheduling an activity asks for when it ends: its dates and hours and the task it comes from. */
public class SchedulingModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String initialDate = "";
	private String initialHour = "";
	private String finalDate = "";
	private String finalHour = "";
	private long originTaskId;

	public String getInitialDate() {
		return initialDate;
	}

	public void setInitialDate(String initialDate) {
		this.initialDate = initialDate;
	}

	public String getInitialHour() {
		return initialHour;
	}

	public void setInitialHour(String initialHour) {
		this.initialHour = initialHour;
	}

	public String getFinalDate() {
		return finalDate;
	}

	public void setFinalDate(String finalDate) {
		this.finalDate = finalDate;
	}

	public String getFinalHour() {
		return finalHour;
	}

	public void setFinalHour(String finalHour) {
		this.finalHour = finalHour;
	}

	public long getOriginTaskId() {
		return originTaskId;
	}

	public void setOriginTaskId(long originTaskId) {
		this.originTaskId = originTaskId;
	}
}
