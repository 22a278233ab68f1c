/*
 * Turns a textual LDAP search filter such as "(&(cn=a)(sn=b*))" into BER through BerCodec. A
 * parser starts at one opening parenthesis: parseFilter reads an operator (&, |, !) and encodes
 * each parenthesised sub-filter as a child through a new parser over the same bytes, or else
 * encodes a single comparison through parseItem. getFilter parses on first call and caches the
 * result. Malformed input, including running off the end of the bytes, becomes SnppException code
 * 335.
 */
package ZenreZa;

import java.io.ByteArrayOutputStream;

class LdapFilterParser {
   /**
    * Cached encoding; null until getFilter first parses.
    */
   private BerCodec filter;
   private byte[] bytes;
   private int position;

   LdapFilterParser(byte[] bytes, int position) {
      this.filter = null;
      this.bytes = bytes;
      this.position = position;
   }

   /**
    * Skips whitespace (space and tab through CR) and returns null when the next byte is not '(',
    * which ends an operator's child list. Otherwise moves this parser past the balanced group and
    * returns a parser positioned at its '('; at "(a=1)(b=2))" it returns a child at "(a=1)" and
    * leaves position at "(b=2)". A backslash skips the following byte, so "\(" is not counted.
    */
   private LdapFilterParser nextSubFilter() throws SnppException {
      while((char)this.bytes[this.position] == ' ' || (char)this.bytes[this.position] >= '\t' && (char)this.bytes[this.position] <= '\r') {
         ++this.position;
      }

      if (this.bytes[this.position] != 40) {
         return null;
      } else {
         int start = this.position;
         int depth = 0;

         // skip to the matching closing parenthesis, honouring backslash escapes
         do {
            // Unbalanced parentheses run off the end and give code 335.
            if (this.position >= this.bytes.length) {
               throw new SnppException(335, "Error in filter.");
            }

            byte current = this.bytes[this.position++];
            if (current == 40) {
               ++depth;
            } else if (current == 41) {
               --depth;
            } else if (current == 92) {
               ++this.position;
            }
         } while(depth != 0);

         return new LdapFilterParser(this.bytes, start);
      }
   }

   /**
    * Splits "type:dn:rule" or "type:rule" into type and matching rule; "cn:dn:caseExactMatch"
    * gives type "cn", rule "caseExactMatch" and dnAttributes true. Writes rule as 0x81, type as
    * 0x82, value as 0x83 and the dnAttributes flag as 0x84, then tags the whole as extensibleMatch
    * 0xA9.
    */
   private void encodeAttributeTerm(BerCodec codec, String attribute, String value) {
      String type = "";
      String matchingRule = "";
      boolean dnAttributes = false;
      int separator = attribute.indexOf(":dn");
      dnAttributes = separator >= 0;
      if (dnAttributes) {
         type = attribute.substring(0, separator);
         matchingRule = separator + 4 <= attribute.length() ? attribute.substring(separator + 4) : "";
      } else {
         separator = attribute.indexOf(":");
         if (separator > -1) {
            type = attribute.substring(0, separator);
            matchingRule = attribute.substring(separator + 1);
         } else {
            type = attribute;
         }
      }

      if (matchingRule.length() > 0) {
         codec.writeBytes(Codec.toAsciiBytes(matchingRule), 129);
      }

      if (type.length() > 0) {
         codec.writeBytes(Codec.toAsciiBytes(type), 130);
      }

      codec.writeBytes(Codec.toAsciiBytes(value), 131);
      codec.writeBooleanWithTag(dnAttributes, 132);
      codec.setTag(169);
   }

   /**
    * The item starts just after '('. The byte before the first '=' picks the match type: '<'
    * lessOrEqual 0xA6, '>' greaterOrEqual 0xA5, '~' approxMatch 0xA8, ':' extensibleMatch, and
    * anything else leaves tag 0 for equality (0xA3), presence (0x87) or substrings (0xA4), decided
    * by the value.
    */
   private BerCodec parseItem() throws SnppException {
      int start = this.position;
      BerCodec item = new BerCodec();

      try {
         while(this.bytes[this.position] != 61) {
            ++this.position;
         }

         byte operator = this.bytes[this.position - 1];
         if (operator != 58) {
            int tag;
            switch (operator) {
               case 60:
                  tag = 166;
                  break;
               case 62:
                  tag = 165;
                  break;
               case 126:
                  tag = 168;
                  break;
               default:
                  tag = 0;
            }

            // The name excludes the operator byte, so "(cn>=5)" and "(cn=5)" both yield "cn".
            int nameLength = (tag != 0 ? this.position - 1 : this.position) - start;
            byte[] attribute = new byte[nameLength];
            System.arraycopy(this.bytes, start, attribute, 0, nameLength);
            item.writeOctetString(attribute);
            ++this.position;
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            BerCodec substrings = null;

            // For "(cn=ab*c*d)" the value gives initial "ab" tagged 0x80, any "c" tagged 0x81 and
            // final "d" tagged 0x82 inside one substrings sequence.
            while(true) {
               byte current = this.bytes[this.position++];
               if (current == 42) {
                  // '*' turns an equality match into a presence or substring match
                  if (tag == 0) {
                     tag = 135;
                  } else if (tag == 135) {
                     tag = 164;
                  } else if (tag == 163) {
                     substrings = new BerCodec();
                     substrings.writeBytes(value.toByteArray(), 128);
                     tag = 164;
                  } else if (tag == 164) {
                     byte[] part = value.toByteArray();
                     if (part.length > 0) {
                        substrings.writeBytes(part, 129);
                     }
                  } else {
                     // A '*' in a less, greater or approximate value is an error.
                     throw new SnppException(335, "Error in filter.");
                  }

                  // Starts collecting the next fragment.
                  value = new ByteArrayOutputStream();
               } else {
                  if (current == 41) {
                     // A value closed with no bytes, as in "(cn=)", is an empty equality match.
                     if (tag == 0) {
                        tag = 163;
                     }

                     // "(cn=*)" ends here: presence is the bare attribute name under 0x87, and
                     // item is discarded.
                     if (tag == 135) {
                        BerCodec present = new BerCodec();
                        present.writeBytes(attribute, tag);
                        return present;
                     }

                     switch (tag) {
                        case 163:
                        case 165:
                        case 166:
                           item.writeOctetString(value.toByteArray());
                           break;
                        case 164:
                           byte[] lastPart = value.toByteArray();
                           if (lastPart.length > 0) {
                              substrings.writeBytes(lastPart, 130);
                           }

                           // The substring parts are closed as a sequence and written as one
                           // element of item.
                           substrings.setSequenceTag();
                           item.writeChunk(substrings.toBytes(), substrings.getDefinite(), substrings.getCount(), substrings.getTrailing());
                           break;
                        default:
                           break;
                        case 168:
                           item.writeOctetString(value.toByteArray());
                     }

                     item.setTag(tag);
                     return item;
                  }

                  // A first ordinary byte makes an equality match; after a leading '*' it starts
                  // substrings with no initial part.
                  if (tag == 0) {
                     tag = 163;
                  } else if (tag == 135) {
                     substrings = new BerCodec();
                     tag = 164;
                  }

                  // A backslash takes the next byte literally, so "\*" stores '*' instead of
                  // splitting the value.
                  if (current == 92) {
                     current = this.bytes[this.position++];
                  }

                  value.write(current);
               }
            }
         } else {
            // extensible match ("attr:rule:=value")
            int nameEnd = this.position - 1;
            // The value runs from after ":=" and is cut at the next ')' after its first character;
            // the parser position does not move past it.
            String attributeText = Codec.toText(this.bytes, start, nameEnd - start);
            String matchValue = Codec.toText(this.bytes, this.position + 1, this.bytes.length - (this.position + 1));
            matchValue = matchValue.indexOf(")") > 0 ? matchValue.substring(0, matchValue.indexOf(")")) : matchValue;
            this.encodeAttributeTerm(item, attributeText, matchValue);
            BerCodec wrapper = new BerCodec();
            wrapper.writeChild(item);
            return wrapper;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         String message = "Error in filter: " + SnppException.messageOf(e);
         throw new SnppException(335, message);
      }
   }

   /**
    * Expects '(' at the current position. '&' (0xA0), '|' (0xA1) and '!' (0xA2) collect child
    * filters until nextSubFilter finds no further '('; any other byte starts a single item,
    * written as the filter's only child.
    */
   private void parseFilter() throws SnppException {
      try {
         if (this.bytes[this.position++] != 40) {
            throw new SnppException(335, "Error in filter.");
         } else {
            this.filter = new BerCodec();

            int tag;
            switch (this.bytes[this.position]) {
               case 33:
                  tag = 162;
                  break;
               case 38:
                  tag = 160;
                  break;
               case 124:
                  tag = 161;
                  break;
               default:
                  this.filter.writeChild(this.parseItem());
                  return;
            }

            ++this.position;

            for(LdapFilterParser subFilter = this.nextSubFilter(); subFilter != null; subFilter = this.nextSubFilter()) {
               // Each child parses its own group when getFilter is called on it.
               this.filter.writeChild(subFilter.getFilter());
            }

            this.filter.setTag(tag);
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         String message = "Error in filter: " + SnppException.messageOf(e);
         throw new SnppException(335, message);
      }
   }

   /**
    * Parses on the first call only; later calls return the same codec.
    */
   BerCodec getFilter() throws SnppException {
      if (this.filter == null) {
         this.parseFilter();
      }

      return this.filter;
   }
}
