/*
 * Defines a fixed set of alert kinds, each a single shared instance wrapping a number, with a
 * private constructor so callers cannot create more. forRepString parses a numeric string and
 * scans ALERT_CODES for the instance with that number, so a parsed value is the very constant and
 * can be compared by reference. toString writes the number back, giving a round trip between the
 * text and the instance.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.ds.protocol.ProtocolException;

public class AlertCode {

  public static final AlertCode DISPLAY                        = new AlertCode(100);

  public static final AlertCode TWO_WAY                        = new AlertCode(200);

  public static final AlertCode SLOW_SYNC                      = new AlertCode(201);

  public static final AlertCode ONE_WAY_FROM_CLIENT            = new AlertCode(202);

  public static final AlertCode REFRESH_FROM_CLIENT            = new AlertCode(203);

  public static final AlertCode ONE_WAY_FROM_SERVER            = new AlertCode(204);

  public static final AlertCode REFRESH_FROM_SERVER            = new AlertCode(205);

  public static final AlertCode TWO_WAY_BY_SERVER              = new AlertCode(206);

  public static final AlertCode ONE_WAY_FROM_CLIENT_BY_SERVER  = new AlertCode(207);

  public static final AlertCode REFRESH_FROM_CLIENT_BY_SERVER  = new AlertCode(208);

  public static final AlertCode ONE_WAY_FROM_SERVER_BY_SERVER  = new AlertCode(209);

  public static final AlertCode REFRESH_FROM_SERVER_BY_SERVER  = new AlertCode(210);

  public static final AlertCode RESULT_ALERT                   = new AlertCode(221);

  public static final AlertCode NEXT_MESSAGE                   = new AlertCode(222);

  public static final AlertCode NO_END_OF_DATA                 = new AlertCode(223);


  /**
   * Lookup table that forRepString walks from the start; a constant left out of it could never be
   * parsed, though it could still be used directly.
   */
  public static final AlertCode [] ALERT_CODES = {
    DISPLAY,
    DISPLAY,
    TWO_WAY,
    SLOW_SYNC,
    ONE_WAY_FROM_CLIENT,
    REFRESH_FROM_CLIENT,
    ONE_WAY_FROM_SERVER,
    REFRESH_FROM_SERVER,
    TWO_WAY_BY_SERVER,
    ONE_WAY_FROM_CLIENT_BY_SERVER,
    REFRESH_FROM_CLIENT_BY_SERVER,
    ONE_WAY_FROM_SERVER_BY_SERVER,
    REFRESH_FROM_SERVER_BY_SERVER,
    RESULT_ALERT,
    NEXT_MESSAGE,
    NO_END_OF_DATA
  };

  private final int code;


  private AlertCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * For "201" the loop stops at SLOW_SYNC; a number not in the table, or text that
   * Integer.parseInt rejects such as "abc" or null, falls through to the ProtocolException.
   */
  public static AlertCode forRepString(String repString) throws ProtocolException {
    try {
      final int repInt   = Integer.parseInt(repString);
      for (int i = 0; i < ALERT_CODES.length; i++) {
        final AlertCode alertCode = ALERT_CODES[i];
        if (repInt == alertCode.code) {
          return alertCode;
        }
      }
    } catch (NumberFormatException e) {
      // ignore it
    }
    throw new ProtocolException("Unknown representation sting := " + repString);
  }

  public String toString() {
    return String.valueOf(code);
  }

}
