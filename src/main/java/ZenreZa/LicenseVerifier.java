/*
 * Derives and checks license key codes. Identifier text is reduced to a 32-symbol alphabet,
 * chained through 8-byte cipher rounds keyed by a 16-byte key, base-32 encoded and cut to 12
 * symbols; LIC_VERSIG compares a registration key against that code. LIC_MAKE_RTKEY packs license
 * text, a signature and the code into 64 bytes and hex-encodes them; LIC_VERIFY_RTKEY decodes that
 * layout in place, rechecks the code, then applies rules chosen by the class letter at byte 5,
 * such as matching this machine's node id and checking a date window. Several routines rewrite
 * their caller's arrays in place and rely on a zero byte terminating the text. symbolTable, filled
 * in the static initializer, backs every symbol conversion.
 */
package ZenreZa;

import java.net.InetAddress;
import java.util.Calendar;

public class LicenseVerifier
{
  /**
   * Result codes; 0 is success, which is why LIC_VERIFY_RTKEY treats any nonzero LIC_VERSIG result
   * as a failure to pass through.
   */
  static public final int VERSIG_OK           		= 0;
  static public final int VERSIG_TOOSHORT     		= 1;
  static public final int VERSIG_NOMATCH      		= 2;
  static public final int VERSIG_TOOLONG      		= 3;
  static public final int VERSIG_NULLSIG      		= 4;
  static public final int VERSIG_NOREGKEY     		= 5;
  static public final int VERSIG_NOKEYVAL     		= 6;
  static public final int VERSIG_EMPTYVAL     		= 7;
  static public final int VERSIG_NONODESIG    		= 8;
  static public final int VERSIG_EXPIRED      		= 9;
  static public final int VERSIG_BADCLASS     		= 10;
  static public final int VERSIG_WRONGCTL     		= 11;
  static public final int VERSIG_PRE_EXPIRED  		= 12;
  static public final int VERSIG_BADLEN       		= 17;
  static public final int VERSIG_NORTKEY      		= 18;
  static public final int VERSIG_NOTRTCLASS   		= 19;
  static public final int VERSIG_NORTMATCH    		= 20;
  static public final int VERSIG_NORTLIC      		= 22;
  static public final int VERSIG_OK_NOENC     		= 24;

  /**
   * Maps a 5-bit value (index 0..31) to its symbol character.
   */
  static byte[] symbolTable;

  /**
   * These wrappers use the platform default charset for byte and string conversion.
   */
  public static String getString( byte[] bytes, int start, int length) { return new String( bytes, start, length); }
  public static byte[] getBytes( String str) { return str.getBytes(); }
  public static void arraycopy( byte[] src, int srcStart, byte[] dst, int dstStart, int length) { System.arraycopy(src, srcStart, dst, dstStart, length); }

  // 32 rounds of TEA block encryption
  static void teaDecrypt(int[] v, int[] k)
	{

    int     v0, v1, sum, i;
    int		  delta = 0x9E3779B9, sTime = 32;

    v0 = v[0]; v1 = v[1]; sum = 0;

    // Each round adds delta to sum first; v0 is updated before v1, and the new v0 feeds v1's
    // update. Results are written back into v.
    for (i = 0; i < sTime; i++)
    {
      sum += delta;
      v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
      v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
    }

    v[0] = v0; v[1] = v1;

	}

  /**
   * Little-endian: d[i] is least significant, so bytes 01 02 03 04 give 0x04030201; the int
   * multiply wraps, so a top byte of 0x80 or more yields the same bit pattern as shifting.
   */
  static int readIntLE(byte[] d, int i)
	{

    int num8, num7, num6, num5;

    num8 = d[i+3] & 0xff; 
    num7 = d[i+2] & 0xff; 
    num6 = d[i+1] & 0xff; 
    num5 = d[i  ] & 0xff;         

    return ((num8*256+num7)*256+num6)*256+num5;

	}

  static void writeIntLE(int v, byte[] b, int off)
	{

    b[off  ] = (byte)(v); 
    b[off+1] = (byte)((v >>> 8) & 0xff);
    b[off+2] = (byte)((v >>> 16) & 0xff);
    b[off+3] = (byte)((v >>> 24) & 0xff);

	}

  /**
   * Reads two block ints and four key ints, both starting at offset, and writes the result to
   * block bytes 0..7; key needs 16 bytes from offset.
   */
  static void decryptBlockWithKey(byte[] block, int offset, byte[] key)
  {

    int   i;
    int[] y = new int[2];
    int[] k = new int[4];

    for (i = 0; i < 2; i++) y[i] = readIntLE(block, i*4+offset);
    for (i = 0; i < 4; i++) k[i] = readIntLE(key, i*4+offset);

    teaDecrypt(y, k);

    for (i = 0; i < 2; i++) writeIntLE(y[i], block, i*4);

  }


  /**
   * Spreads a bit string so each 5-bit group occupies its own byte, in place, from the highest bit
   * down. Example: 40 bits in 5 bytes become 8 bytes of values 0..31.
   */
  static void repackBits( byte[] buffer, int bits)
	{

    int   i;


    for (i=bits-1; i >= 0; i--)
    {
      if ((buffer[i/8] & (1 << (i%8))) != 0)
      {
        buffer[i/5] |= (byte)(1 << (i%5));
      } 
      else
      {
        buffer[i/5] &= (byte)~(1 << (i%5));
      } 

      // Bit 0 is the last written for each target byte, so its top three bits are cleared then.
      if ((i%5) == 0) buffer[i/5] &= 0x1f;
    }

	}


	/**
	 * Expects a value 0..31, as produced by repackBits or fromSymbol.
	 */
	static byte toSymbol(byte b)
	{
    return symbolTable[b%32];
	}

  static byte fromSymbol(byte b)
	{
    int i;

    if (b >= 'a' && b <= 'z') b += 'A' - 'a';

    if (b == (byte)'I') b = (byte)'1';
    if (b == (byte)'L') b = (byte)'1';

    if (b == (byte)'O') b = (byte)'0';
    if (b == (byte)'Q') b = (byte)'0';


		for (i = 0; i < 32; i++)
		{
			if (b == symbolTable[i]) return (byte)i;
		}

		return -1;

	}

  /**
   * Compacts the zero-terminated text starting at len, keeping only symbols, each rewritten in
   * canonical form, and zero-fills the freed tail; returns how many were kept. Example: "ab-c"
   * becomes "ABC" and returns 3. A zero must exist at or after len.
   */
  protected static int stripInvalidSymbols(byte[] buffer, int len)
	{
    byte  rep;
    int   str, cur, l;


    cur = str = len;

    while (buffer[cur] != 0)
    {
      rep = fromSymbol(buffer[cur]);

      if (-1 != rep)
      {
        buffer[str++] = toSymbol(rep);
      } 
      else
      {
        buffer[cur] = 0;
      } 

      ++cur;
    } 

    for (l = str; l < cur; l++) buffer[l] = 0;
    return (str - len);

	}

  /**
   * Pads data with zeros to a multiple of 5 bytes plus a terminator, writing into the caller's
   * array, which needs that room. Example: size 8 pads to 10 and yields 16 symbols plus a trailing
   * zero.
   */
  static byte[] encodeBase32(byte[] data, int size)
  {

    int     i;
    byte[]  output;


    while ((size % 5) != 0) data[size++] = 0;

    data[size] = 0;

    output = new byte[(size/5)*8+1];
    for (i = 0; i < size; i++) output[i] = data[i];

    repackBits(output, size*8);

    for (i = 0; i < ((size/5)*8); i++)
    {
      output[i] = toSymbol(output[i]);
    } 

    output[(size/5)*8] = 0;

    return output;

  }

  /**
   * Adds both digit values to each of the first 16 bytes, wrapping modulo 256; hash needs at least
   * 16 bytes.
   */
  protected static void mixDigits(byte[] hash, byte dig1, byte dig2)
	{
	  int j;

		for (j = 0; j < 16; j++)
		{
			hash[j] += dig1 - (byte)'0';
			hash[j] += dig2 - (byte)'0';
		}

	}

	/**
	 * The normalized id goes into a 301-byte work buffer, so idString may be at most 301 bytes.
	 * The returned 14-byte array carries the chained value in bytes 0..7; the zero bytes after
	 * them leave room for encodeBase32's padding.
	 */
	static byte[] computeHash(byte[] idString, byte[] pubKeySignature, byte[] rkey)
	{

    int    		hLen, i, j;
    byte[] 		stringToProcess	= new byte[301];
    byte[] 		hash 						= new byte[14];


    arraycopy(idString, 0, stringToProcess, 0, idString.length);

    hLen = stripInvalidSymbols(stringToProcess, 0);
    // An id with no valid symbols returns all zeros without running the cipher.
    if (0 == hLen) return hash;

    if (pubKeySignature != null && pubKeySignature.length > 0)
    {
  		// Normalizing restarts after the '*', so the separator survives even though it is not a
  		// symbol.
  		stringToProcess[hLen++] = (byte)'*';

  		// Copies the signature up to its first zero byte, its end, or buffer position 300.
  		for (j = hLen; j < 300; j++)
      {
      	i = j - hLen;
      	if (i >= pubKeySignature.length || pubKeySignature[i] == 0) break;
      	stringToProcess[j] = pubKeySignature[i];
      }

  		stringToProcess[j] = 0;
      hLen = stripInvalidSymbols(stringToProcess, hLen) + hLen;
    }


    // add padding to 0 in char array
    for(; (hLen % 8) != 0; hLen++) stringToProcess[hLen] = 0;

    // ok, blocks are prepared, so do the chaining:
    for (i = 0; i < hLen / 8; i++)
    {

      // XOR buffer with char
      for (j = 0; j < 8; j++) hash[j] ^= stringToProcess[i*8+j];

      // encrypt buffer
      decryptBlockWithKey(hash, 0, rkey);

    }


		return hash;

	}

	/**
	 * The 8 hash bytes encode to 16 symbols; the zero at index 12 keeps only the first 12.
	 */
	static byte[] computeKeyCode(byte[] idString, byte[] pubKeySignature, byte[] rkey)
	{

    byte[]  hash;


  	hash = encodeBase32(computeHash(idString, pubKeySignature, rkey), 8);

  	hash[12] = 0;

  	return hash;

	}

  static byte toUpperAscii( byte b)
	{
		return (byte)((b >= 'a' && b <= 'z') ? b + 'A' - 'a' : b);
	}

  /**
   * Copies regKeyIn up to its first zero into a 31-byte buffer, normalizes it, and compares 12
   * symbols with the computed code: TOOSHORT at a zero, NOMATCH at the first difference, TOOLONG
   * if a 13th symbol follows. Example: "abcd-efgh-jkmn" normalizes to ABCDEFGHJKMN.
   */
  public static int LIC_VERSIG(byte[] idString, byte[] pubKeySignature, byte[] regKeyIn, byte[] rkey)
	{

		byte[]  	regkey = new byte[31]; //sizeof regKeyIn+0x00
    byte[]  	keyCode;
		int   		i;
		boolean  allZeroes = true;

    for (i = 0; i < regKeyIn.length && regKeyIn[i] != 0; i++) regkey[i] = regKeyIn[i];
    regkey[i] = 0;

    stripInvalidSymbols(regkey, 0);

		keyCode = computeKeyCode(idString, pubKeySignature, rkey);

    for (i = 0; i < 12; i++)
		{
			if (regkey[i] != 0) allZeroes = false;
			if (regkey[i] == 0) return VERSIG_TOOSHORT;
			if (regkey[i] != keyCode[i]) return VERSIG_NOMATCH;
		}

		if (regkey[i] != 0) return VERSIG_TOOLONG;

		if (allZeroes) return VERSIG_NULLSIG;
		return VERSIG_OK;

	}

  /**
   * Hashes 'A' plus at most 15 host-name characters with a fixed key and no signature; returns the
   * first 8 code symbols, or "00000000" when the host name cannot be looked up.
   */
  public static String LIC_GETNODEID()
	{

    byte[]  keyCode;
    byte[]  idstr = new byte[100];
    byte[]  r, l;
    String  name;


    try
    {
      name = InetAddress.getLocalHost().getHostName();
      if (name.length() > 15) name = name.substring(0, 15);
    }
    catch(Throwable t) { return "00000000"; }

    l = getBytes(name);
    arraycopy(l, 0, idstr, 1, l.length);
    idstr[0] = 'A';

    keyCode = computeKeyCode(idstr, new byte[0], new byte[] {'K','E','Y','_','P','L','A','C','E','H','O','L','D','E','R','!'});

    r = keyCode;

    return getString(r, 0, 8);

  }

  public static byte[] LIC_RAW2HEX( byte[] inBuf, int len)
	{

    int   	i;
		byte[] 	outBuf, hexData = new byte[] {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		byte   	b;


		outBuf = new byte[len*2];
		outBuf = inBuf;

		// Hex digits are written into inBuf itself, which needs 2*len bytes; going backward reads
		// byte i before positions 2i and 2i+1 overwrite it. Example: 0x3C becomes '3','C'.
		for (i = len - 1; i >= 0; i--)
		{
			b = inBuf[i];
			outBuf[i*2+1] = hexData[b&0xf];
			outBuf[i*2]   = hexData[(b >> 4) & 0xf];
		}

		return outBuf;

	}

  /**
   * Decodes pairs of uppercase hex digits into inBuf itself; forward order works because byte i is
   * written only after characters 2i and 2i+1 are read. Any other character zeroes the first len
   * bytes and stops.
   */
  public static byte[] LIC_HEX2RAW( byte[] inBuf, int len)
	{

		int i, byte1, byte2;
		byte[] outBuf;


		outBuf = inBuf;

		for (i = 0; i < len/2; i++)
		{

			byte1 = inBuf[i*2];
			byte2 = inBuf[i*2+1];

			if (byte1 >= '0' && byte1 <= '9')
			{
				outBuf[i] = (byte)((byte1 - '0') << 4);
			} 
      else if ( byte1 >= 'A' && byte1 <= 'F' )
      {
        outBuf[i] = (byte)((byte1 - 'A' + 10) << 4);
      } 
      else
			{
				for (i = 0; i < len; i++) outBuf[i] = 0;
				return outBuf;
			}


			if (byte2 >= '0' && byte2 <= '9')
			{
				// The high nibble occupies only the upper four bits, so adding the low nibble acts
				// as a bitwise OR.
				outBuf[i] += (byte)(byte2 - '0');
			} 
      else if ( byte2 >= 'A' && byte2 <= 'F' )
      {
        outBuf[i] += (byte)(byte2 - 'A' + 10);
      } 
      else
			{
				for (i = 0; i < len; i++) outBuf[i] = 0;
				return outBuf;
			}

		}

		return outBuf;

	}

  /**
   * Layout before hex encoding: bytes 0-39 license text, 40-47 signature, 50-61 key code, 48-49
   * and 62-63 left as they were. outKey needs at least 129 bytes, licInfo 40 and pubKeySignature
   * 8; an empty normalized licInfo returns outKey with a zero first byte.
   */
  public static byte[] LIC_MAKE_RTKEY( byte[] outKey, byte[] licInfo, byte[] pubKeySignature, byte[] rkey)
	{

    byte[]  keyCode, keyFinal;
    int     i;


    if (outKey != null) outKey[0] = 0;

    stripInvalidSymbols(licInfo, 0);
    if (licInfo[0] == 0) return outKey;

		keyCode = computeKeyCode(licInfo, pubKeySignature, rkey);


		for (i = 0; i < 40; i++)
		{
			outKey[i] = licInfo[i];
		}

		for (i = 40; i < 48; i++)
		{
			outKey[i] = pubKeySignature[i-40];
		}

    for (i = 50; i < 62; i++)
		{
			outKey[i] = keyCode[i-50];
		}


    keyFinal = LIC_RAW2HEX(outKey, 64);

    keyFinal[128] = 0;

  	return keyFinal;

	}

  public static byte[] LIC_MAKE_RTKEY( byte[] outKey, byte[] licInfo, byte[] pubKeySignature)
	{
		// Passes this machine's node id as the signature argument and the caller's pubKeySignature
		// as the cipher key.
		return LIC_MAKE_RTKEY(outKey, licInfo, getBytes(LIC_GETNODEID()), pubKeySignature);
	}

  /**
   * Decodes rtkey in place, so the caller's array is overwritten; the signature slice copies bytes
   * 40-48.
   */
  public static int LIC_VERIFY_RTKEY(byte[] rtkey, byte[] rkey, int maxClass)
	{

    byte[]  rtkeyData  = null;
    byte[]  nodeidData = null;
    byte[]  pubKeySignature = null;
    byte[]  keyCodeData = null;
		int   	i, l;


    if (rtkey == null) return VERSIG_BADLEN;

		// At least 128 hex characters plus one trailing byte are required.
		l = rtkey.length - 1;
		if (l < 128) return VERSIG_BADLEN;

		rtkeyData = LIC_HEX2RAW(rtkey, 128);

    // force a teminator, just in case
		rtkeyData[64] = 0;

    if (rtkeyData[0] == 0) return VERSIG_NORTKEY;

		nodeidData  = new byte[40];
		keyCodeData = new byte[16];
    pubKeySignature = new byte[9];

    // first 40 bytes
		for (i = 0; i < 40; i++)
		{
			nodeidData[i] = rtkeyData[i];
		}

    // bytes 40 to 48 make up public key signature
		for (i = 40; i < 49; i++)
		{
			pubKeySignature[i-40] = rtkeyData[i];
		}

    // next byte is ignored

    // the next 12 form the keyCode
		for (i = 50; i < 62; i++)
		{
			keyCodeData[i-50] = rtkeyData[i];
		}


		i = LIC_VERSIG(nodeidData, pubKeySignature, keyCodeData, rkey);
		if (i != 0) return i;


    // The class letter at byte 5 picks the extra checks; results other than success fall through
    // to return i.
    switch (toUpperAscii(rtkeyData[5]))
		{

			case '\101': // 'A'
      case '\102': // 'B'

        nodeidData = new byte[41];
  			arraycopy(rtkeyData, 0, nodeidData, 0, 40);
  			nodeidData[40] = 0;
  			stripInvalidSymbols(nodeidData, 0);
  			// Classes A and B return VERSIG_OK_NOENC when the first 40 normalized bytes, read as a
  			// string, equal this fixed marker.
  			if (getString(nodeidData, 0, 40).equals("N1RN1R"))
  			{
  				i = VERSIG_OK_NOENC;
  			}

          break;

			case '\103': // 'C'

				// Class C compares the two-digit number at bytes 6-7 with maxClass; for example
				// '0','3' is 3. A maxClass of 0 skips the check.
				if (maxClass == 0) break;
				l = rtkeyData[6] - '0';
				l = l * 10 + rtkeyData[7] - '0';

				if (maxClass != l)
				{
					i = VERSIG_WRONGCTL;
				} 
        else
				{
					i = VERSIG_OK;
				}

          break;


			case '\130': //'X'

        // tie to this machine's node ID
        nodeidData = getBytes(LIC_GETNODEID());

        // Class X needs the 8 symbols at bytes 40-47 to equal this machine's node id before the
        // date window is checked.
        for (i = 0; i < 8; i++)
  			{
  				if (nodeidData[i] != rtkeyData[i+40]) return VERSIG_NORTMATCH;
  			}

        return LIC_CHECK_EXPIRATION(rtkeyData);


			case '\132': //'Z'
        return VERSIG_NOTRTCLASS;


			default: // unknown classes or bad keyfiles... exit

        return VERSIG_BADCLASS;

		}

		return i;

	}

  /**
   * Zeroes the last byte and normalizes the data in place. For class X or Z, dates use 365-day
   * years and 30-day months: bytes 10-11 are years since 2000, 6-7 months, 8-9 days, 12-13
   * tolerance. Example: "03150510" at bytes 6-13 gives 5*365+3*30+15 = 1930 days, valid from 1920
   * to 1940.
   */
  public static int LIC_CHECK_EXPIRATION(byte[] rtkeyData)
	{

		int   		toleranceDays;
		int   		currentDays, buyDays;
		Calendar	currentDate;


		// force a terminator at the end of the buffer
		rtkeyData[rtkeyData.length - 1] = 0;


		stripInvalidSymbols(rtkeyData, 0);

		if (LIC_CLASS_EXPIRING(rtkeyData[5]) || rtkeyData[5] == 'Z')
		{
			toleranceDays = (rtkeyData[12] - '0') * 10 + rtkeyData[13] - '0';
	
			currentDate = Calendar.getInstance();
	
			currentDays = (currentDate.get(Calendar.YEAR) - 2000) * 365 + 
										(currentDate.get(Calendar.MONTH) + 1) * 30 + 
										currentDate.get(Calendar.DAY_OF_MONTH);
	
			buyDays = (rtkeyData[10] - '0') * 10 + 
								rtkeyData[11] - '0';
	
			buyDays = buyDays*365 + ((rtkeyData[6] - '0') * 10 + 
											rtkeyData[7] - '0') * 30;
	
			buyDays = buyDays + (rtkeyData[8] - '0') * 10 + 
												rtkeyData[9] - '0';
	
			if (currentDays > buyDays+toleranceDays) return VERSIG_EXPIRED;
			if (currentDays < buyDays-toleranceDays) return VERSIG_PRE_EXPIRED;
		}

    if (LIC_CLASS_CPULIMIT(rtkeyData[5]))
    {
      if (rtkeyData[6] <= '8') { byte cpuLimit = rtkeyData[6]; }
    }

		return VERSIG_OK;

	}

  /**
   * Uses the same day arithmetic but returns the days left in the window: 0 past its end, before
   * the buy day itself, or for classes that do not expire. Example: with buyDays 1930, tolerance
   * 10 and today 1935, returns 5.
   */
  public static int LIC_DAYS_TO_EXPIRATION(byte[] rtkeyData)
	{

		int   		toleranceDays;
		int   		currentDays, buyDays;
		Calendar	currentDate;


		// force a terminator at the end of the buffer
		rtkeyData[rtkeyData.length - 1] = 0;

		stripInvalidSymbols(rtkeyData, 0);

		if (LIC_CLASS_EXPIRING(rtkeyData[5]) || rtkeyData[5] == 'Z')
		{
			toleranceDays = (rtkeyData[12] - '0') * 10 + rtkeyData[13] - '0';
	
			currentDate = Calendar.getInstance();
	
			currentDays = (currentDate.get(Calendar.YEAR) - 2000) * 365 + 
										(currentDate.get(Calendar.MONTH) + 1) * 30 + 
										currentDate.get(Calendar.DAY_OF_MONTH);
	
			buyDays = (rtkeyData[10] - '0') * 10 + 
								rtkeyData[11] - '0';
	
			buyDays = buyDays*365 + ((rtkeyData[6] - '0') * 10 + 
											rtkeyData[7] - '0') * 30;
	
			buyDays = buyDays + (rtkeyData[8] - '0') * 10 + 
												rtkeyData[9] - '0';
	
			if (currentDays > buyDays+toleranceDays) return 0;
			if (currentDays < buyDays) return 0;

      return buyDays+toleranceDays-currentDays;
		}
		else
    {
      return 0;
    }

	}

	/**
	 * Class predicates for the letter at byte 5; they match uppercase only.
	 */
	public static boolean LIC_CLASS_CPULIMIT(byte ch) { return ((char)ch == 'P' ? true : false); }

  public static boolean LIC_CLASS_EMBEDDABLE(byte ch) { return (((char)ch == 'A' || (char)ch == 'B' || (char)ch == 'C')? true : false); }
  public static boolean LIC_CLASS_EXPIRING(byte ch) { return ((char)ch == 'X' ? true : false); }
  public static boolean LIC_CLASS_NOACTIVATION(byte ch) { return ((char)ch == 'B' ? true : false); }
  public static boolean LIC_CLASS_SINGLECONTROL(byte ch) { return ((char)ch == 'C' || (char)ch == 'T' ? true : false); }
  public static boolean LIC_CLASS_VALID(byte ch) { return (((char)ch == 'A' || (char)ch == 'B' || (char)ch == 'C' || (char)ch == 'X' || (char)ch == 'P' || (char)ch == 'S' || (char)ch == 'T')? true : false); }


	static {
    // The alphabet omits I, L, O and Q, which fromSymbol folds onto '1' and '0'.
    symbolTable = new byte[32];

    /* make symbol table */

    symbolTable[ 0] = '0';
    symbolTable[ 1] = '1';
    symbolTable[ 2] = '2';
    symbolTable[ 3] = '3';
    symbolTable[ 4] = '4';
    symbolTable[ 5] = '5';
    symbolTable[ 6] = '6';
    symbolTable[ 7] = '7';
    symbolTable[ 8] = '8';
    symbolTable[ 9] = '9';
    symbolTable[10] = 'A';
    symbolTable[11] = 'B';
    symbolTable[12] = 'C';
    symbolTable[13] = 'D';
    symbolTable[14] = 'E';
    symbolTable[15] = 'F';
    symbolTable[16] = 'G';
    symbolTable[17] = 'H';
    symbolTable[18] = 'J';
    symbolTable[19] = 'K';
    symbolTable[20] = 'M';
    symbolTable[21] = 'N';
    symbolTable[22] = 'P';
    symbolTable[23] = 'R';
    symbolTable[24] = 'S';
    symbolTable[25] = 'T';
    symbolTable[26] = 'U';
    symbolTable[27] = 'V';
    symbolTable[28] = 'W';
    symbolTable[29] = 'X';
    symbolTable[30] = 'Y';
    symbolTable[31] = 'Z';

	}

}
