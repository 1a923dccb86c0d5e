/*
 * Carries the outcome of a web upgrade check or download as an exception: the HTTP response code,
 * the upgrade status header value, the server or I/O message and a separate error message. Each
 * constructor resets these to zero and null, and the thrower fills them through setters before
 * throwing.
 */
package com.ixvodex.quantumdatasdk;

public class WebInterfaceException extends Exception {

	private static final long serialVersionUID = -5976283717964713004L;
	private int    m_WebResponseCode;
	private String m_UpgradeStatus;
	private String m_WebResponseMessage;
	private String m_WebErrorMessage;

	public WebInterfaceException()
    {
		super("Web Interface Exception");
		initVars();
    }

    public WebInterfaceException(String s)
    {
      super(s);
      initVars();
    }

    public WebInterfaceException(Throwable cause)
    {
      super(cause);
      initVars();
    }

    public WebInterfaceException(String s, Throwable cause)
    {
      super(s, cause);
      initVars();
     }

    /**
     * Called by each constructor, so the response code stays 0 unless an HTTP failure sets it, as
     * in the status-header and I/O cases of WebInterface.
     */
    private void initVars() {
    	m_WebResponseCode = 0;
    	m_UpgradeStatus = null;
    	m_WebResponseMessage = null;
    	m_WebErrorMessage = null;
    }
    
	public int getWebResponseCode() {
		return m_WebResponseCode;
	}

	public void setWebResponseCode(int responseCode) {
		this.m_WebResponseCode = responseCode;
	}

	public String getUpgradeStatus() {
		return m_UpgradeStatus;
	}

	public void setUpgradeStatus(String upgradeStatus) {
		this.m_UpgradeStatus = upgradeStatus;
	}

	public String getWebResponseMessage() {
		return m_WebResponseMessage;
	}

	public void setWebResponseMessage(String webResponseMessage) {
		this.m_WebResponseMessage = webResponseMessage;
	}

	public void setWebErrorMessage(String webErrorMessage) {
		this.m_WebErrorMessage = webErrorMessage;
	}

	public String getWebErrorMessage() {
		return m_WebErrorMessage;
	}

}
