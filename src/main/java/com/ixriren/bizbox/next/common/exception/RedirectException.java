/*
 * A checked exception that carries a URL the catcher can redirect to, as well as its message and
 * cause. Every constructor passes its Throwable arguments on to Exception and then stores the URL
 * through the setter.
 */
package com.ixriren.bizbox.next.common.exception;

/**
 * <pre>
 * Exception 에 발생 url을 Add 한다.
 * </pre>
 */
@SuppressWarnings("serial")
public class RedirectException extends Exception {

    /**
     * Stays null unless a constructor or setRedirectUrl gives it a value; a null passed in is
     * stored as is.
     */
    private String redirectUrl = null;
    
    public RedirectException(String message, String redirectUrl) {
        super(message);
        setRedirectUrl(redirectUrl);
    }

    public RedirectException(String message, Throwable cause, String redirectUrl) {
        super(message, cause);
        setRedirectUrl(redirectUrl);
    }

    protected RedirectException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, String redirectUrl) {
        super(message, cause, enableSuppression, writableStackTrace);
        setRedirectUrl(redirectUrl);
    }

    public RedirectException(Throwable cause, String redirectUrl) {
        super(cause);
        setRedirectUrl(redirectUrl);
    }


    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

}
