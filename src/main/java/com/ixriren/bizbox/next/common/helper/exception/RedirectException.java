package com.ixriren.bizbox.next.common.helper.exception;

/**
 * 리다이렉트 예외 클래스
 */
public class RedirectException extends Exception {

    /**
     * Null until a constructor sets it. A null redirect URL is accepted everywhere.
     */
    private String redirectUrl = null;

    /**
     * Constructs a new {@code RedirectException} instance with the current
     * stack trace and the specified detail string.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param redirectUrl
     *            the redirect URL for this exception.
     */
    public RedirectException(String detailMessage, String redirectUrl) {
        super(detailMessage);
        // Every constructor routes through setRedirectUrl. A subclass overriding it runs during
        // construction, before that subclass's own fields are initialized.
        this.setRedirectUrl(redirectUrl);
    }

    /**
     * Constructs a new {@code RedirectException} instance with the current
     * stack trace, the specified detail string and the specified cause.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param cause
     *            the cause of this exception (may be {@code null}).
     * @param redirectUrl
     *            the redirect URL for this exception.
     */
    public RedirectException(String detailMessage, Throwable cause, String redirectUrl) {
        super(detailMessage, cause);
        this.setRedirectUrl(redirectUrl);
    }

    /**
     * Constructs a new {@code RedirectException} instance with the specified
     * detail string, cause, suppression enabled or disabled, and writable stack
     * trace enabled or disabled.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param cause
     *            the cause of this exception (may be {@code null}).
     * @param enableSuppression
     *            whether or not suppression is enabled or disabled.
     * @param writableStackTrace
     *            whether or not the stack trace should be writable.
     * @param redirectUrl
     *            the redirect URL for this exception.
     */
    protected RedirectException(String detailMessage, Throwable cause, boolean enableSuppression, boolean writableStackTrace, String redirectUrl) {
        // Protected so only subclasses can turn off suppression or stack trace capture. With
        // writableStackTrace false, no stack trace is recorded.
        super(detailMessage, cause, enableSuppression, writableStackTrace);
        this.setRedirectUrl(redirectUrl);
    }

    /**
     * Constructs a new {@code RedirectException} instance with the specified
     * cause.
     *
     * @param cause
     *            the cause of this exception (may be {@code null}).
     * @param redirectUrl
     *            the redirect URL for this exception.
     */
    public RedirectException(Throwable cause, String redirectUrl) {
        super(cause);
        this.setRedirectUrl(redirectUrl);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        // Public, so the URL can still be replaced after the exception is created or caught.
        this.redirectUrl = redirectUrl;
    }
}
