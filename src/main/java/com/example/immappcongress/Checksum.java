/*
 * Computes a short integrity code for a string: checksum adds up the char values, cuts the sum
 * into four bytes from high to low, and has byteToHex turn each byte into two hex digits, so the
 * result is always eight uppercase hex characters.
 */
package com.example.immappcongress;

/**
 * Has only static methods and no state, so checksum can be called directly without creating an
 * instance.
 */
public class Checksum {

    /**
     * Function for data integrity checking
     * @param str: String whose character values are summed
     * @return: an eight digits hexadecimal number based on the sum of the characters
     */
    public static String checksum(String str){
        // n first holds the running sum and is later reused for the lowest byte; m, l and k
        // receive bytes 3, 2 and 1 of that sum.
        long n, m, l, k;

        // An empty string leaves n at 0, so the result is "00000000"; a long sum cannot overflow
        // for any string a char length allows.
        n = 0;
        for(int i = 0; i < str.length(); i++){
            n = n + str.charAt(i);
        }

        // Conversion to hexadecimal
        m = n/16777216;
        // Dividing by 16777216 (2^24) shifts right by 24 bits, and masking with 0xff keeps only
        // those eight bits, so anything above 32 bits of the sum is dropped from the code.
        m = m & 0xff;
        l = n/65536;
        l = l & 0xff;
        k = n/256;
        k = k & 0xff;
        // Masking n in place keeps only the lowest byte; the earlier divisions already read the
        // unmasked sum, so this must stay last.
        n = n & 0xff;

        // Each byte is at most 255, so the char cast loses nothing; for "AB" the sum is 65+66=131,
        // giving "00", "00", "00" and "83".
        String cs1 = byteToHex((char) m);
        String cs2 = byteToHex((char) l);
        String cs3 = byteToHex((char) k);
        String cs4 = byteToHex((char) n);
        // Bytes are joined from most to least significant, so the string reads as the big-endian
        // hex of the low 32 bits of the sum.
        String cs = cs1 + cs2 + cs3 + cs4;

        return cs;
    }


    /**
     * Function for the decimal to hexadecimal conversion
     * @param value: source decimal value
     * @return: hexadecimal value of the parameter
     */
    private static String byteToHex(char value) {
        // The "00" default is always replaced, because callers pass values 0..255 and value/16
        // then falls within cases 0..15.
        String hex = "00";

        // Integer division picks the high nibble; for 131, 131/16 = 8 gives "8".
        switch (value/16) {
            case 0:
                hex = "0";
                break;
            case 1:
                hex = "1";
                break;
            case 2:
                hex = "2";
                break;
            case 3:
                hex = "3";
                break;
            case 4:
                hex = "4";
                break;
            case 5:
                hex = "5";
                break;
            case 6:
                hex = "6";
                break;
            case 7:
                hex = "7";
                break;
            case 8:
                hex = "8";
                break;
            case 9:
                hex = "9";
                break;
            case 10:
                hex = "A";
                break;
            case 11:
                hex = "B";
                break;
            case 12:
                hex = "C";
                break;
            case 13:
                hex = "D";
                break;
            case 14:
                hex = "E";
                break;
            case 15:
                hex = "F";
                break;
        }
        // Masking with 15 picks the low nibble, which is appended to the high digit; for 131, 131
        // & 15 = 3 turns "8" into "83".
        switch (value & 15){
            case 0:
                hex = hex + "0";
                break;
            case 1:
                hex = hex + "1";
                break;
            case 2:
                hex = hex + "2";
                break;
            case 3:
                hex = hex + "3";
                break;
            case 4:
                hex = hex + "4";
                break;
            case 5:
                hex = hex + "5";
                break;
            case 6:
                hex = hex + "6";
                break;
            case 7:
                hex = hex + "7";
                break;
            case 8:
                hex = hex + "8";
                break;
            case 9:
                hex = hex + "9";
                break;
            case 10:
                hex = hex + "A";
                break;
            case 11:
                hex = hex + "B";
                break;
            case 12:
                hex = hex + "C";
                break;
            case 13:
                hex = hex + "D";
                break;
            case 14:
                hex = hex + "E";
                break;
            case 15:
                hex = hex + "F";
                break;
        }

        // The result is always two characters with the high digit first, and letters come out in
        // uppercase.
        return hex;
    }

}
