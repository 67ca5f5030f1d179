package obbenia;

import javax.security.auth.x500.X500Principal;

/**
 * A parser for distinguished names (DN) in the RFC 2253 string format, used to
 * look up the value of a single attribute such as the common name.
 */
final class DistinguishedNameParser {
  // Distinguished name (DN) to parse.
  private final String name;

  // Length of DN.
  private final int length;

  // Current position
  private int pos;

  // Start of next token beginning returned by the parser.
  private int tokenStart;

  // End of next token returned by the parser.
  private int tokenEnd;

  // End of a value before its trailing spaces
  private int valueEnd;

  // Array of chars representing DN, unescaped in place while parsing
  private char[] chars;

  /**
   * The RFC 2253 string is fixed here, but the char buffer is rebuilt on every lookup because
   * parsing unescapes values into it in place.
   */
  public DistinguishedNameParser(final X500Principal principal) {
    // RFC2253 DN is canonical representation of the distinguished name.
    name = principal.getName(X500Principal.RFC2253);
    length = name.length();
  }

  // Returns keyword which is well known Object Identifier string (such as
  // "2.5.4.10") or name (such as "cn" or "email") depending on data in DN.
  private String parseKeyword() {
    // skip preceding space chars, they can exist after ',' or ';' or '+' which
    // is handled below
    for(; pos < length && chars[pos] == ' '; pos++);
    // get initial position of the keyword
    if(pos == length) {
      // empty keyword, will not be found
      return null;
    }
    // The first non-space character is always taken into the keyword, so a keyword is at least one
    // character long.
    tokenStart = pos;
    pos++; // come to the next char
    // scan forward to the '=' sign or to the ' ' space character.
    while(pos < length && chars[pos] != '=' && chars[pos] != ' ') {
      pos++;
    }
    // A keyword with no '=' after it, e.g. a DN ending in "cn", is rejected.
    if(pos >= length) {
      throw new IllegalStateException("Unexpected end of DN: " + name);
    }
    tokenEnd = pos;
    // Spaces between keyword and '=' are allowed: "cn = x" gives keyword "cn", since tokenEnd
    // stays before the spaces.
    if(chars[pos] == ' ') {
      while(pos < length && chars[pos] != '=' && chars[pos] == ' ') {
        pos++;
      }
      if(chars[pos] != '=' || pos == length) {
        throw new IllegalStateException("Unexpected end of DN: " + name);
      }
    }
    // skip '=' and leading space characters. E.g "CN=John Smith" -
    // skip '=', ' ' then finish on "John..."
    do {
      pos++;
    } while(pos < length && chars[pos] == ' ');
    // if we have tokenEnd - tokenStart > 4 and keyword if prefixed
    // with "oid" or "OID" we cut this prefix - get Object Identifier
    // as keyword value.
    if(((tokenEnd - tokenStart) > 4) && (chars[tokenStart + 3] == '.')
      && ((chars[tokenStart] == 'O') || (chars[tokenStart] == 'o'))
      && ((chars[tokenStart + 1] == 'I') || (chars[tokenStart + 1] == 'i'))
      && ((chars[tokenStart + 2] == 'D') || (chars[tokenStart + 2] == 'd'))) {
      tokenStart += 4; // ignore prefix "OID." or "oid."
    }
    return new String(chars, tokenStart, tokenEnd - tokenStart);
  }

  // Returns the value of an attribute given as '#' followed by a hex string,
  // in escaped form with its hex digits lower-cased.
  private String parseHexString() {
    // a hex string needs at least '#' and two hex pairs
    if(pos + 4 >= length)
    {
      throw new IllegalStateException("Unexpected end of DN: " + name);
    }

    // pos is on '#' here, and tokenStart keeps it, so the returned value includes the '#'.
    tokenStart = pos;

    // scan the hex string and stop at the '+', ',', ';' or space character
    // or at the end.
    pos++;
    while(true) {
      if(pos == length || chars[pos] == '+' || chars[pos] == ','
              || chars[pos] == ';') {
        tokenEnd = pos;
        break;
      }
      if(chars[pos] == ' ') {
        tokenEnd = pos;
        pos++;
        // skip trailing spaces
        while((pos < length) && (chars[pos] == ' ')) {
          pos++;
        }
        break;
      }
      // convert chars to lower case;
      if(chars[pos] >= 'A' && chars[pos] <= 'F') {
        // Adding 32 turns 'A'..'F' into 'a'..'f' in place, so the returned hex is always lower
        // case.
        chars[pos] += 32;
      }
      pos++;
    }

    // verify string length - the hex digits after '#' must come in pairs
    int hexStringLength = tokenEnd - tokenStart;
    // The length counts the '#', so it must be odd and at least 5: "#0a1b" (5) holds two bytes,
    // and "#0a1" (4) is rejected.
    if(hexStringLength < 5 || (hexStringLength & 1) == 0) {
      throw new IllegalStateException("Unexpected end of DN: " + name);
    }
    // create byte array and fill it
    byte[] encoded = new byte[hexStringLength / 2];
    int encodedIndex = 0;
    int p = tokenStart + 1;
    // Every pair is decoded so that a non-hex digit makes decodeHexPair throw.
    while(encodedIndex < encoded.length) {
      encoded[encodedIndex] = (byte)decodeHexPair(p);
      encodedIndex++;
      p += 2;
    }
    // get string in escaped format
    return new String(chars, tokenStart, hexStringLength);
  }

  // Returns string value of the attribute.
  // It can be terminated by end of DN, '+' or ',' or ';'.
  // The value can contain pairs "\" special character and
  // following special character. E.g: "\\\+".
  private String parseString() {
    // tokenEnd is the write index and pos the read index. Unescaping only shortens text, so
    // tokenEnd never passes pos and the value is rebuilt in place.
    tokenStart = pos;
    tokenEnd = pos;
    while(pos < length) {
      switch(chars[pos]) {
        case '\\':
          // escaped character
          chars[tokenEnd++] = readEscapedChar();
          // readEscapedChar leaves pos on the last character of the escape, so one more step moves
          // past it.
          pos++;
          break;
        case ' ':
          // valueEnd marks where the value stood before this run of spaces, so trailing spaces are
          // dropped but inner ones are kept: "a b ," gives "a b".
          valueEnd = tokenEnd;
          pos++;
          chars[tokenEnd++] = ' ';
          while(pos < length && chars[pos] == ' ') {
            chars[tokenEnd++] = ' ';
            pos++;
          }
          if(pos == length
            || chars[pos] == ',' || chars[pos] == '+' || chars[pos] == ';') {
            // back to first read space char
            return new String(chars, tokenStart, valueEnd - tokenStart);
          }
          break;
        case ',':
        case '+':
        case ';':
          return new String(chars, tokenStart, tokenEnd - tokenStart);
        default:
          chars[tokenEnd++] = chars[pos];
          pos++;
      }
    }
    // end of the DN encountered
    return new String(chars, tokenStart, tokenEnd - tokenStart);
  }

  // Returns escaped character
  // \[\\ _%\*]+
  // \ + following special characters
  private char readEscapedChar() {
    char res = '?';
    // On entry pos is on the backslash. A backslash at the very end of the DN is rejected.
    pos++;
    if(pos == length) {
      throw new IllegalStateException("Unexpected end of DN: " + name);
    }
    switch(chars[pos]) {
      case '"':
      case ',':
      case '+':
      case '=':
      case '\\':
      case '<':
      case '>':
      case '#':
      case ';':
      case '*':
      case '%':
      case '_':
      case ' ':
        res = chars[pos];
        break;
      default:
        // IS LDAP STRING
        res = readUtf8Escape();
    }

    return res;
  }

  /**
   * Decodes a \hh UTF-8 escape, reading further \hh pairs for multi-byte sequences. For example,
   * "\C3\A9" gives (3 << 6) + 41 = 0xE9. A bad lead or continuation byte yields '?'.
   */
  private char readUtf8Escape() {
    // LDAP STRING
    // convert 2 symbols hex code started from the current position
    int ch1 = decodeHexPair(pos);
    pos++;
    char res = 0;
    if(ch1 < 128) {
      // one byte utf : 0xxxxxxx
      res = (char)ch1;
    } else if(ch1 >= 192 && ch1 <= 247) {
      // A lead byte of 192..223 needs one continuation byte, 224..239 needs two, and 240..247
      // needs three.
      int count;
      int utfCode;
      if(ch1 <= 223) {
        // two bytes utf : 110xxxxx 10xxxxxx
        count = 1;
        utfCode = ch1 & 31;
      } else if(ch1 <= 239) {
        // three bytes utf : 1110xxxx 10xxxxxx 10xxxxxx
        count = 2;
        utfCode = ch1 & 15;
      } else {
        // four bytes utf : 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
        count = 3;
        utfCode = ch1 & 7;
      }
      int i = 0;
      while(true) {
        // expect \hh sequence again
        pos++;
        // A sequence cut short, with no following backslash, gives '?'.
        if((pos == length) || (chars[pos] != '\\')) {
          res = '?';
          break;
        }
        pos++;
        // read next 2 symbols hex code
        ch1 = decodeHexPair(pos);
        pos++;
        // Continuation bytes must have the form 10xxxxxx. Each one adds six bits to utfCode.
        if((ch1 & 192) != 128) {
          res = '?';
          break;
        }
        utfCode = (utfCode << 6) + (ch1 & 63);
        if(++i < count) {
          continue;
        }
        res = (char)utfCode;
        break;
      }
    } else {
      res = '?';
    }
    return res;
  }

  // decodes single character represented by two hex chars
  private int decodeHexPair(int i) {
    // Both digits must exist. If i + 1 is past the end, this throws instead of reading out of
    // range.
    if((i + 1) >= length) {
      throw new IllegalStateException("Malformed DN: " + name);
    }
    int res = chars[i];
    if(res >= '0' && res <= '9') {
      res -= '0';
    } else if(res >= 'a' && res <= 'f') {
      res = res - 'a' + 10;
    } else if(res >= 'A' && res <= 'F') {
      res = res - 'A' + 10;
    } else {
      throw new IllegalStateException("Malformed DN: " + name);
    }
    int res2 = chars[i + 1];
    if(res2 >= '0' && res2 <= '9') {
      res2 -= '0';
    } else if(res2 >= 'a' && res2 <= 'f') {
      res2 = res2 - 'a' + 10;
    } else if(res2 >= 'A' && res2 <= 'F') {
      res2 = res2 - 'A' + 10;
    } else {
      throw new IllegalStateException("Malformed DN: " + name);
    }
    // For example, "3f" gives 3 * 16 + 15 = 63.
    return (res << 4) + res2;
  }

  // Parses DN and returns value of keyword given as parameter
  // Returns null if the given keyword is not found
  public final String getKeywordValue(final String keyword) {
    String value = "";
    String kName = "";
    pos = 0;
    tokenStart = 0;
    tokenEnd = 0;
    valueEnd = 0;
    // The buffer is recopied from name on each call because earlier lookups overwrote it while
    // unescaping.
    chars = name.toCharArray();
    // Parse DN looking for the keyword
    kName = parseKeyword();
    if(kName == null) {
      return null;
    }
    do {
      value = "";
      if(pos == length) {
        return null;
      }
      switch(chars[pos]) {
        // A quoted value runs to the closing quote with backslash escapes decoded. Spaces after
        // the quote are skipped, and a missing closing quote throws.
        case '"':
          pos++;
          tokenStart = pos;
          tokenEnd = tokenStart;
          // scan quoted string
          while(pos != length) {
            if(chars[pos] == '"') {
              break;
            }
            if(chars[pos] == '\\') {
              chars[tokenEnd] = readEscapedChar();
            } else {
              chars[tokenEnd] = chars[pos];
            }
            pos++;
            tokenEnd++;
          }
          if(pos == length) {
            throw new IllegalStateException("Unexpected end of DN: " + name);
          }
          // skip the closing '"' and following spaces
          pos++;
          while(pos < length && (chars[pos] == ' ')) {
            pos++;
          }
          value = new String(chars, tokenStart, tokenEnd - tokenStart);
          break;
        case '#':
          value = parseHexString();
          break;
        // A separator right after '=' means an empty value, returned as "".
        case ',':
        case ';':
        case '+':
          break;
        default:
          value = parseString();
      }
      // Keywords compare case-insensitively, so "cn" matches "CN". The first match in the string
      // wins, including attributes joined by '+'.
      if(keyword.equalsIgnoreCase(kName)) {
        return value;
      }
      if(pos >= length) {
        return null;
      } else if(chars[pos] == ',' || chars[pos] == ';' || chars[pos] == '+') {
        pos++;
      } else {
        throw new IllegalStateException("Malformed DN: " + name);
      }
      kName = parseKeyword();
    } while(kName != null);
    // A separator followed only by spaces, e.g. a trailing ',', is rejected.
    throw new IllegalStateException("Malformed DN: " + name);
  }

}
