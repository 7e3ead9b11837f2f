/*
 * Defines the fixed set of numeric protocol status codes as shared instances and maps their
 * decimal text back to those same instances. The constructor is private, so the public constants
 * are the only StatusCode objects that can exist. StatusCode does not override equals, so both ==
 * and equals compare identity. That works because forRepString returns the constant itself rather
 * than a new object. toString and forRepString are inverses for each code in STATUS_CODES:
 * toString writes the number in decimal, and forRepString parses it and scans the table for the
 * matching value.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.ds.protocol.ProtocolException;

public class StatusCode {
	public static final StatusCode IN_PROGRESS = new StatusCode(100);
	public static final StatusCode OK = new StatusCode(200);
	public static final StatusCode ITEM_ADDED = new StatusCode(201);
	public static final StatusCode ACCEPTED_FOR_PROCESSING = new StatusCode(202);
	public static final StatusCode NON_AUTHORITATIVE_RESPONSE = new StatusCode(203);
	public static final StatusCode NO_CONTENT = new StatusCode(204);
	public static final StatusCode RESET_CONTENT = new StatusCode(205);
	public static final StatusCode PARTIAL_CONTENT = new StatusCode(206);
	public static final StatusCode CONFLICT_RESOLVED_WITH_MERGE = new StatusCode(207);
	public static final StatusCode CONFLICT_RESOLVED_WITH_CLIENT_WINS = new StatusCode(208);
	public static final StatusCode CONFLICT_RESOLVED_WITH_DUBLICATE = new StatusCode(209);
	public static final StatusCode DELETE_WITHOUT_ARCHIVE = new StatusCode(210);
	public static final StatusCode ITEM_NOT_DELETED = new StatusCode(211);
	public static final StatusCode AUTHENTICATION_ACCEPTED = new StatusCode(212);
	public static final StatusCode CHUNKED_ITEM_ACCEPTED = new StatusCode(213);
	public static final StatusCode OPERATION_CANCELLED_OK = new StatusCode(214);
	public static final StatusCode NOT_EXECUTED = new StatusCode(215);
	public static final StatusCode ATOMIC_ROLL_BACK_OK = new StatusCode(216);
	public static final StatusCode MULTIPLE_CHOICES = new StatusCode(300);
	public static final StatusCode MOVED_PERMANENTLY = new StatusCode(301);
	public static final StatusCode FOUND = new StatusCode(302);
	public static final StatusCode SEE_OTHER = new StatusCode(303);
	public static final StatusCode NOT_MODIFIED = new StatusCode(304);
	public static final StatusCode USE_PROXY = new StatusCode(305);
	public static final StatusCode BAD_REQUEST = new StatusCode(400);
	public static final StatusCode INVALID_CREDENTIALS = new StatusCode(401);
	public static final StatusCode PAYMENT_REQUIRED = new StatusCode(402);
	public static final StatusCode FORBIDDEN = new StatusCode(403);
	public static final StatusCode NOT_FOUND = new StatusCode(404);
	public static final StatusCode COMMAND_NOT_ALLOWED = new StatusCode(405);
	public static final StatusCode OPTIONAL_FEATURE_NOT_SUPPORTED = new StatusCode(406);
	public static final StatusCode MISSING_CREDENTIALS = new StatusCode(407);
	public static final StatusCode REQUEST_TIMEOUT = new StatusCode(408);
	public static final StatusCode CONFLICT = new StatusCode(409);
	public static final StatusCode GONE = new StatusCode(410);
	public static final StatusCode SIZE_REQUIRED = new StatusCode(411);
	public static final StatusCode INCOMPLETE_COMMAND = new StatusCode(412);
	public static final StatusCode REQUEST_ENTITY_TO_LARGE = new StatusCode(413);
	public static final StatusCode URI_TO_LONG = new StatusCode(414);
	public static final StatusCode UNSUPPOORTED_MEDIA_TYPE_OR_FORMAT = new StatusCode(415);
	public static final StatusCode REQUESTED_SIZE_TOO_BIG = new StatusCode(416);
	public static final StatusCode RETRY_LATER = new StatusCode(417);
	public static final StatusCode ALREADY_EXISTS = new StatusCode(418);
	public static final StatusCode CONFLICT_RESOLVED_WITH_SERVER_DATA = new StatusCode(419);
	public static final StatusCode DEVICE_FULL = new StatusCode(420);
	public static final StatusCode UNKNOWN_SEARCH_GRAMMAR = new StatusCode(421);
	public static final StatusCode BAD_CGI_SCRIPT = new StatusCode(422);
	public static final StatusCode SOFT_DELETE_CONFLICT = new StatusCode(423);
	public static final StatusCode SIZE_MISMATCH = new StatusCode(424);
	public static final StatusCode PERMISSION_DENIED = new StatusCode(425);
	public static final StatusCode COMMAND_FAILED = new StatusCode(500);
	public static final StatusCode COMMAND_NOT_IMPEMENTED = new StatusCode(501);
	public static final StatusCode BAD_GATEWAY = new StatusCode(502);
	public static final StatusCode SERVICE_UNAVAILABLE = new StatusCode(503);
	public static final StatusCode GATEWAY_TIMEOUT = new StatusCode(504);
	public static final StatusCode DTD_VERSION_NOT_SUPPORTED = new StatusCode(505);
	public static final StatusCode PROCESSING_ERROR = new StatusCode(506);
	public static final StatusCode ATOMIC_FAILED = new StatusCode(507);
	public static final StatusCode REFRESH_REQUIRED = new StatusCode(508);
	public static final StatusCode RESERVED_FOR_FUTURE_509 = new StatusCode(509);
	public static final StatusCode DATA_STORE_FAILURE = new StatusCode(510);
	public static final StatusCode SERVER_FAILURE = new StatusCode(511);
	public static final StatusCode SYNCHRONIZATION_FAILED = new StatusCode(512);
	public static final StatusCode PROTOCOL_VERSION_NOT_SUPPORTED = new StatusCode(513);
	public static final StatusCode OPERATION_CANCELLED_FAILURE = new StatusCode(514);
	public static final StatusCode ATOMIC_ROLL_BACK_FAILED = new StatusCode(516);
	public static final StatusCode ATOMIC_RESPONSE_TO_LARGE_TO_FIT = new StatusCode(517);
	
	/**
	 * Lookup table that forRepString searches, so any new constant must be added here as well or
	 * it can never be parsed. It has to stay below the constants: static fields are initialized in
	 * textual order, so moving it above them would fill it with nulls. The scan would then throw
	 * NullPointerException, which the catch does not handle.
	 */
	private static final StatusCode[] STATUS_CODES = new StatusCode[] {	
			IN_PROGRESS,
			OK,
			ITEM_ADDED,
			ACCEPTED_FOR_PROCESSING,
			NON_AUTHORITATIVE_RESPONSE,
			NO_CONTENT,
			RESET_CONTENT,
			PARTIAL_CONTENT,
			CONFLICT_RESOLVED_WITH_MERGE,
			CONFLICT_RESOLVED_WITH_CLIENT_WINS,
			CONFLICT_RESOLVED_WITH_DUBLICATE,
			DELETE_WITHOUT_ARCHIVE,
			ITEM_NOT_DELETED,
			AUTHENTICATION_ACCEPTED,
			CHUNKED_ITEM_ACCEPTED,
			OPERATION_CANCELLED_OK,
			NOT_EXECUTED,
			ATOMIC_ROLL_BACK_OK,
			MULTIPLE_CHOICES,
			MOVED_PERMANENTLY,
			FOUND,
			SEE_OTHER,
			NOT_MODIFIED,
			USE_PROXY,
			BAD_REQUEST,
			INVALID_CREDENTIALS,
			PAYMENT_REQUIRED,
			FORBIDDEN,
			NOT_FOUND,
			COMMAND_NOT_ALLOWED,
			OPTIONAL_FEATURE_NOT_SUPPORTED,
			MISSING_CREDENTIALS,
			REQUEST_TIMEOUT,
			CONFLICT,
			GONE,
			SIZE_REQUIRED,
			INCOMPLETE_COMMAND,
			REQUEST_ENTITY_TO_LARGE,
			URI_TO_LONG,
			UNSUPPOORTED_MEDIA_TYPE_OR_FORMAT,
			REQUESTED_SIZE_TOO_BIG,
			RETRY_LATER,
			ALREADY_EXISTS,
			CONFLICT_RESOLVED_WITH_SERVER_DATA,
			DEVICE_FULL,
			UNKNOWN_SEARCH_GRAMMAR,
			BAD_CGI_SCRIPT,
			SOFT_DELETE_CONFLICT,
			SIZE_MISMATCH,
			PERMISSION_DENIED,
			COMMAND_FAILED,
			COMMAND_NOT_IMPEMENTED,
			BAD_GATEWAY,
			SERVICE_UNAVAILABLE,
			GATEWAY_TIMEOUT,
			DTD_VERSION_NOT_SUPPORTED,
			PROCESSING_ERROR,
			ATOMIC_FAILED,
			REFRESH_REQUIRED,
			RESERVED_FOR_FUTURE_509,
			DATA_STORE_FAILURE,
			SERVER_FAILURE,
			SYNCHRONIZATION_FAILED,
			PROTOCOL_VERSION_NOT_SUPPORTED,
			OPERATION_CANCELLED_FAILURE,
			ATOMIC_ROLL_BACK_FAILED,
			ATOMIC_RESPONSE_TO_LARGE_TO_FIT
	};
	
	/**
	 * Final and without a setter, so each constant keeps its number for the life of the class.
	 */
	private final int code;
	
	/**
	 * Private, so no other class can create a second object with the same number, which would
	 * break identity comparison.
	 */
	private StatusCode(int code) {
		this.code = code;
	}
	
	/**
	 * Gives the raw number, e.g. 404 for NOT_FOUND.
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * Parses repString as a base-10 int, then walks STATUS_CODES in order and returns the matching
	 * constant; for example, "201" yields ITEM_ADDED. Integer.parseInt accepts a leading plus sign
	 * or leading zeros, so "0200" also yields OK. null, text with surrounding spaces, non-numeric
	 * text and values beyond int range all fail to parse. They end in ProtocolException, as does a
	 * number with no constant here, such as "515" or "999".
	 */
	public static StatusCode forRepString(String repString) throws ProtocolException {
		try {
			int repInt = Integer.parseInt(repString);
			// Linear scan over the 67 entries. No two entries share a number, so the first match
			// is the only one.
			for (int i = 0; i < STATUS_CODES.length; i++) {
				StatusCode statusCode = STATUS_CODES[i];
				if (repInt == statusCode.code) {
					return statusCode;
				}
			}
		}
		catch (NumberFormatException e) {
			// Should throw ProtocolException bellow
		}
		// Reached both when parsing fails and when the loop finds no match; the message carries
		// the original string.
		throw new ProtocolException("Unknown representation sting := " + repString);
	}
	
	public String toString() {
		// Decimal form of the number, e.g. "404" for NOT_FOUND, which forRepString accepts back.
		return String.valueOf(code);
	}
}
