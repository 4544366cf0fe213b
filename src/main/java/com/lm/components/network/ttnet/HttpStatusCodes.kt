/*
 * Names HTTP status codes as private integer constants and exposes each one through a read-only
 * property whose getter returns it. Callers compare response codes against these properties
 * instead of bare numbers. The set spans 1xx to 5xx and includes WebDAV codes such as 102, 207,
 * 422, 423 and 424. The object holds no mutable state, so any property can be read at any time
 * from any thread.
 */
package com.lm.components.network.ttnet

object HttpStatusCodes {
    /**
     * Constants are sorted by name, not by number, so 202 comes before 502 and 400; search by name
     * when looking one up.
     */
    private const val SC_ACCEPTED = 202
    private const val SC_BAD_GATEWAY = 502
    private const val SC_BAD_REQUEST = 400
    private const val SC_CONFLICT = 409
    /**
     * 100 and 101 are the only 1xx codes besides 102, so a check like code in 100..199 matches
     * just these three.
     */
    private const val SC_CONTINUE = 100
    private const val SC_CREATED = 201
    private const val SC_EXPECTATION_FAILED = 417
    private const val SC_FAILED_DEPENDENCY = 424
    private const val SC_FORBIDDEN = 403
    private const val SC_GATEWAY_TIMEOUT = 504
    private const val SC_GONE = 410
    private const val SC_HTTP_VERSION_NOT_SUPPORTED = 505
    /**
     * 419 and 420 sit between the common 4xx codes; matching a response against them needs an
     * exact equality test, since they fall inside the 400..499 range.
     */
    private const val SC_INSUFFICIENT_SPACE_ON_RESOURCE = 419
    private const val SC_INSUFFICIENT_STORAGE = 507
    private const val SC_INTERNAL_SERVER_ERROR = 500
    private const val SC_LENGTH_REQUIRED = 411
    private const val SC_LOCKED = 423
    private const val SC_METHOD_FAILURE = 420
    private const val SC_METHOD_NOT_ALLOWED = 405
    /**
     * 301 and 302 are named moved-permanently and moved-temporarily, while 307 is listed
     * separately as temporary redirect, so redirect handling must test each code it cares about.
     */
    private const val SC_MOVED_PERMANENTLY = 301
    private const val SC_MOVED_TEMPORARILY = 302
    private const val SC_MULTIPLE_CHOICES = 300
    private const val SC_MULTI_STATUS = 207
    private const val SC_NON_AUTHORITATIVE_INFORMATION = 203
    private const val SC_NOT_ACCEPTABLE = 406
    private const val SC_NOT_FOUND = 404
    private const val SC_NOT_IMPLEMENTED = 501
    private const val SC_NOT_MODIFIED = 304
    private const val SC_NO_CONTENT = 204
    /**
     * SC_OK is 200, the usual success check, but 201 to 207 are also successes and have their own
     * constants.
     */
    private const val SC_OK = 200
    private const val SC_PARTIAL_CONTENT = 206
    private const val SC_PAYMENT_REQUIRED = 402
    private const val SC_PRECONDITION_FAILED = 412
    private const val SC_PROCESSING = 102
    private const val SC_PROXY_AUTHENTICATION_REQUIRED = 407
    private const val SC_REQUESTED_RANGE_NOT_SATISFIABLE = 416
    private const val SC_REQUEST_TIMEOUT = 408
    /**
     * 413 is named request-too-long and 414 request-uri-too-long; the first concerns the request
     * body size, the second the URL length.
     */
    private const val SC_REQUEST_TOO_LONG = 413
    private const val SC_REQUEST_URI_TOO_LONG = 414
    private const val SC_RESET_CONTENT = 205
    private const val SC_SEE_OTHER = 303
    private const val SC_SERVICE_UNAVAILABLE = 503
    private const val SC_SWITCHING_PROTOCOLS = 101
    private const val SC_TEMPORARY_REDIRECT = 307
    private const val SC_UNAUTHORIZED = 401
    private const val SC_UNPROCESSABLE_ENTITY = 422
    private const val SC_UNSUPPORTED_MEDIA_TYPE = 415
    private const val SC_USE_PROXY = 305

    /**
     * Each property has only a custom getter returning its constant; from Java these read as
     * HttpStatusCodes.INSTANCE.getSCAccepted() and so on.
     */
    val sCAccepted: Int
        get() = SC_ACCEPTED
    val sCBadGateway: Int
        get() = SC_BAD_GATEWAY
    val sCBadRequest: Int
        get() = SC_BAD_REQUEST
    val sCConflict: Int
        get() = SC_CONFLICT
    val sCContinue: Int
        get() = SC_CONTINUE
    val sCCreated: Int
        get() = SC_CREATED
    val sCExpectationFailed: Int
        get() = SC_EXPECTATION_FAILED
    val sCFailedDependency: Int
        get() = SC_FAILED_DEPENDENCY
    val sCForbidden: Int
        get() = SC_FORBIDDEN
    val sCGatewayTimeout: Int
        get() = SC_GATEWAY_TIMEOUT
    val sCGone: Int
        get() = SC_GONE
    val sCHttpVersionNotSupported: Int
        get() = SC_HTTP_VERSION_NOT_SUPPORTED
    val sCInsufficientSpaceOnResource: Int
        get() = SC_INSUFFICIENT_SPACE_ON_RESOURCE
    val sCInsufficientStorage: Int
        get() = SC_INSUFFICIENT_STORAGE
    val sCInternalServerError: Int
        get() = SC_INTERNAL_SERVER_ERROR
    val sCLengthRequired: Int
        get() = SC_LENGTH_REQUIRED
    val sCLocked: Int
        get() = SC_LOCKED
    val sCMethodFailure: Int
        get() = SC_METHOD_FAILURE
    val sCMethodNotAllowed: Int
        get() = SC_METHOD_NOT_ALLOWED
    val sCMovedPermanently: Int
        get() = SC_MOVED_PERMANENTLY
    val sCMovedTemporarily: Int
        get() = SC_MOVED_TEMPORARILY
    val sCMultipleChoices: Int
        get() = SC_MULTIPLE_CHOICES
    val sCMultiStatus: Int
        get() = SC_MULTI_STATUS
    val sCNonAuthoritativeInformation: Int
        get() = SC_NON_AUTHORITATIVE_INFORMATION
    val sCNotAcceptable: Int
        get() = SC_NOT_ACCEPTABLE
    val sCNotFound: Int
        get() = SC_NOT_FOUND
    val sCNotImplemented: Int
        get() = SC_NOT_IMPLEMENTED
    val sCNotModified: Int
        get() = SC_NOT_MODIFIED
    val sCNoContent: Int
        get() = SC_NO_CONTENT
    /**
     * Example: a response code of 200 equals sCOk, and 404 equals sCNotFound.
     */
    val sCOk: Int
        get() = SC_OK
    val sCPartialContent: Int
        get() = SC_PARTIAL_CONTENT
    val sCPaymentRequired: Int
        get() = SC_PAYMENT_REQUIRED
    val sCPreconditionFailed: Int
        get() = SC_PRECONDITION_FAILED
    val sCProcessing: Int
        get() = SC_PROCESSING
    val sCProxyAuthenticationRequired: Int
        get() = SC_PROXY_AUTHENTICATION_REQUIRED
    val sCRequestedRangeNotSatisfiable: Int
        get() = SC_REQUESTED_RANGE_NOT_SATISFIABLE
    val sCRequestTimeout: Int
        get() = SC_REQUEST_TIMEOUT
    val sCRequestTooLong: Int
        get() = SC_REQUEST_TOO_LONG
    val sCRequestUriTooLong: Int
        get() = SC_REQUEST_URI_TOO_LONG
    val sCResetContent: Int
        get() = SC_RESET_CONTENT
    val sCSeeOther: Int
        get() = SC_SEE_OTHER
    val sCServiceUnavailable: Int
        get() = SC_SERVICE_UNAVAILABLE
    val sCSwitchingProtocols: Int
        get() = SC_SWITCHING_PROTOCOLS
    val sCTemporaryRedirect: Int
        get() = SC_TEMPORARY_REDIRECT
    val sCUnauthorized: Int
        get() = SC_UNAUTHORIZED
    val sCUnprocessableEntity: Int
        get() = SC_UNPROCESSABLE_ENTITY
    val sCUnsupportedMediaType: Int
        get() = SC_UNSUPPORTED_MEDIA_TYPE
    /**
     * sCUseProxy returns 305, the last entry, and like every other property here it cannot be
     * reassigned.
     */
    val sCUseProxy: Int
        get() = SC_USE_PROXY
}
