/*
 * Stateless string helpers for pulling a pincode out of text, turning HTML into Spanned text,
 * choosing or applying validation regexes, and changing letter case. The pincode pattern is the
 * current country's pattern, read from preferences. No method shares state with another.
 */
package alrelio.consumer.mirrortestsdk.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class WordUtils {

  public static String extractPincodeFromString(String input, AlrelioPref pref) {
    if (!TextUtils.isEmpty(input)) {
      // The pattern is compiled again on every call, and only the first match anywhere in the
      // input is returned. Null or empty input and no match all give the empty string.
      String pattern = ConfigUtilsKt.getCurrentCountryPincodePattern(pref);
      Pattern r = Pattern.compile(pattern);
      Matcher m = r.matcher(input);
      if (m.find()) {
        try {
          return m.group();
        } catch (ArrayIndexOutOfBoundsException e) {
          com.orhanobut.logger.Logger.i("regex tester failed : ");
          com.orhanobut.logger.Logger.e(e.getMessage());
        }
      }
    }
    return "";
  }

  public static Spanned fromHtml(String string) {
    if (string == null) {
      return null;
    }
    // API 24 and later take FROM_HTML_MODE_COMPACT; older releases only have the one-argument
    // form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT);
    } else {
      return Html.fromHtml(string);
    }
  }

  public static String getRegexForType(String type) {
    // A null type throws NullPointerException from the switch; any unlisted type returns null.
    switch (type) {
      case "Numeric":
        return "[0-9]+";
      case "Alphanumeric":
        // The lookaheads require at least one digit and one letter, so "abc1" matches but "abc"
        // does not.
        return "((?=.*\\d)(?=.*[a-zA-z])(^[a-zA-Z0-9]+$))";
      default:
        return null;
    }
  }

  public static boolean isEmailValid(String email) {
    // CASE_INSENSITIVE lets [A-Z] accept a lower-case domain ending, and matches() tests the whole
    // string.
    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(email);
    return matcher.matches();
  }

  public static String toCamelCase(String s) {
    final StringBuilder result = new StringBuilder();
    if (s.length() == 0) {
      return result.toString();
    }
    char first = s.charAt(0);
    result.append(Character.toUpperCase(first));
    // Only a character right after a space is upper-cased and everything else is lowered, so
    // "hello wORLD" becomes "Hello World".
    for (int i = 1; i < s.length(); i++) {
      char c = s.charAt(i);
      char p = s.charAt(i - 1);
      if (p == ' ') {
        result.append(Character.toUpperCase(c));
      } else {
        result.append(Character.toLowerCase(c));
      }
    }
    return result.toString();
  }

  //* To Proper case (Sentence case) where first letter of each sentence is capital
  public static String toSentenceCase(String s) {
    final StringBuilder result = new StringBuilder();
    if (s.length() == 0) {
      return result.toString();
    }
    char first = s.charAt(0);
    result.append(Character.toUpperCase(first));
    char[] delimiters = new char[] {
        '.', '?', '!'
    };
    // Set after '.', '?' or '!'. While it is set, spaces are copied unchanged and the next other
    // character is upper-cased. So "hi. THERE" becomes "Hi. There" and "NASA" becomes "Nasa".
    boolean captureNext = false;
    for (int i = 1; i < s.length(); i++) {
      char c = s.charAt(i);
      if (captureNext) {
        if (c == ' ') {
          result.append(c); // To preserve space and not accept captureNext = true
        } else {
          result.append(Character.toUpperCase(c));
          captureNext = false;
        }
      } else {
        result.append(Character.toLowerCase(c));
      }
      for (char delimiter : delimiters) {
        if (c == delimiter) {
          captureNext = true;
          break;
        }
      }
    }
    return result.toString();
  }
}
