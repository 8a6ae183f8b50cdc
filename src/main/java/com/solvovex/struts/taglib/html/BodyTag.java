package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class BodyTag extends _HtmlTag {
	public BodyTag(){
		super("body");
	}
	
	private boolean keyboard = false;
	
	public void setKeyboard(boolean keyboard) {
		this.keyboard = keyboard;
	}

	private String keyboarddefine;
	
	
	
	public void setKeyboarddefine(String keyboarddefine) {
		this.keyboarddefine = keyboarddefine;
	}



	/**
	 * The page's own onkeydown is given back after rendering, so a reused instance does not take
	 * the keyboard handler for one set on the page.
	 */
	public int doStartTag() throws JspException {
		String onkeydown = getOnkeydown();
		resetKeydown();
		try {
			return super.doStartTag();
		} finally {
			setOnkeydown(onkeydown);
		}
	}

	public void release(){
		super.release();
		// Sets the tag name again after the parent release, so a reused instance still renders a
		// body element.
		super.setTheType("body");
	}
	
	private void resetKeydown() throws JspException {
		// keyboard installs its own onkeydown handler, so setting both attributes is rejected
		// rather than dropping the page's handler.
		if ( keyboard && getOnkeydown() != null && getOnkeydown().length() > 0){
			throw new JspException("keyboard和onkeydown不能同时使用");
		}
		if ( keyboard ) {
			String customCheckKeyInput = " && checkKeyInput(window.event.srcElement,window.event.keyCode)";
			// Because of the && short-circuit, checkKeyInput only runs when srcElementKey returns
			// true.
			setOnkeydown("return srcElementKey(window.event.srcElement,window.event.keyCode)" + customCheckKeyInput +";");
		}
	}

}
