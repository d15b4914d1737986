/*
 * Static helper: hasText is false for null, empty or whitespace-only strings.
 */
package ch.dunes.util;

public final class StringUtil {

   private StringUtil() {
   }

   public static boolean hasText(String text) {
      return text != null && !text.isBlank();
   }
}
