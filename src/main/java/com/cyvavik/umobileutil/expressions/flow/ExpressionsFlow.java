/*
 * Carries the outcome of evaluating expressions: a flow code taken from the constants below, the
 * message to show, and a flag for showing that message as a toast. mergeExpressionsFlow folds two
 * outcomes into one, so a caller can reduce many results pairwise. Blocking takes precedence over
 * showing a message, and showing a message takes precedence over continuing.
 */
package com.cyvavik.umobileutil.expressions.flow;

public class ExpressionsFlow {

	public static final byte FLOW_CONTINUE = 1;
	public static final byte FLOW_SHOW_MESSAGE_AND_CONTINUE = 2;
	public static final byte FLOW_SHOW_MESSAGE_AND_BLOCK = 3;
	public static final byte FLOW_HIDE_ITEM = 4;
	
	private String message = "";
	/**
	 * Zero matches none of the constants. The merge produces it for any combination it does not
	 * handle.
	 */
	private byte flow = 0;
	/** The message is shown as a toast instead of a dialog (messages that must not stop the user). */
	private boolean showMessageAsToast = false;
	
	public ExpressionsFlow(byte flow, String message)
	{
		this.message = message;
		this.flow = flow;
	}

	/**
	 * Checked in order: a block in the first argument wins, even if the second also blocks, so
	 * only the first message is kept. Next comes a block in the second argument, then both
	 * continue (empty message), then both show (messages joined), then a mix of continue and show
	 * (the showing one's message). Any other pair, for example one involving FLOW_HIDE_ITEM, gives
	 * flow 0 and "". The toast flag is not carried over, so the merged flow always starts with it
	 * false.
	 */
	public static ExpressionsFlow mergeExpressionsFlow(ExpressionsFlow expressionsFlow1, ExpressionsFlow expressionsFlow2)
	{
		String message = "";
		byte flow = 0;
		if (expressionsFlow1.getFlow() == FLOW_SHOW_MESSAGE_AND_BLOCK)
		{
			flow = FLOW_SHOW_MESSAGE_AND_BLOCK;
			message = expressionsFlow1.getMessage();
		}
		else if (expressionsFlow2.getFlow() == FLOW_SHOW_MESSAGE_AND_BLOCK)
		{
			flow = FLOW_SHOW_MESSAGE_AND_BLOCK;
			message = expressionsFlow2.getMessage();
		}
		else if (expressionsFlow1.getFlow() == FLOW_CONTINUE && expressionsFlow2.getFlow() == FLOW_CONTINUE)
		{
			flow = FLOW_CONTINUE;
			message = "";
		}
		else if (expressionsFlow1.getFlow() == FLOW_SHOW_MESSAGE_AND_CONTINUE && expressionsFlow2.getFlow() == FLOW_SHOW_MESSAGE_AND_CONTINUE)
		{
			flow = FLOW_SHOW_MESSAGE_AND_CONTINUE;
			message = createOneMessageFromTwo(expressionsFlow1.getMessage(), expressionsFlow2.getMessage());
		}
		else if (expressionsFlow1.getFlow() == FLOW_CONTINUE && expressionsFlow2.getFlow() == FLOW_SHOW_MESSAGE_AND_CONTINUE)
		{
			flow = FLOW_SHOW_MESSAGE_AND_CONTINUE;
			message = expressionsFlow2.getMessage();
		}
		else if (expressionsFlow1.getFlow() == FLOW_SHOW_MESSAGE_AND_CONTINUE && expressionsFlow2.getFlow() == FLOW_CONTINUE)
		{
			flow = FLOW_SHOW_MESSAGE_AND_CONTINUE;
			message = expressionsFlow1.getMessage();
		}
		
		return new ExpressionsFlow(flow, message);
	}
	
	private static String createOneMessageFromTwo(String message1, String message2)
	{
		// The two messages are separated by a blank line: "A" and "B" become "A\n\nB".
		return new StringBuffer()
		  		       .append(message1)
		  		       .append("\n\n")
		  		       .append(message2)
		  		       .toString();
	}
	
	public String getMessage() {
		return message;
	}

	public byte getFlow() {
		return flow;
	}

	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}

	public void setShowMessageAsToast(boolean showMessageAsToast) {
		this.showMessageAsToast = showMessageAsToast;
	}
}
