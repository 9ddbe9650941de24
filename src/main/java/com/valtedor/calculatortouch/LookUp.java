/*
 * Turns a string of digits into the text of one calculator input token: an operator, a
 * parenthesis, a digit, a constant, the caret, or a function name that includes its opening
 * parenthesis. A caller sets the code with setCode and the two flags with setIsZero and
 * setIsPower, then calls identify. identify matches the whole code against a fixed table, returns
 * the token and also stores it in result. The flags keep their values from one code to the next,
 * while setCode puts result back to "Null". A code missing from the table produces the literal
 * text "Null" rather than a null reference.
 */
package com.valtedor.calculatortouch;

/**
 * One instance carries the code, the flags and the last result across calls, with no
 * synchronization. An instance shared between threads therefore needs outside locking around each
 * sequence of setting a code and calling identify.
 */
public class LookUp {
    /**
     * The key that identify looks up. It must be non-null by then, because a switch on a null
     * String throws NullPointerException. It is matched as a whole string, so its length counts as
     * much as its digits.
     */
    String code;
    /**
     * Read only by the cases that have a zero reading. In those cases it is tested before isPower
     * and wins, so "2461467" gives "0" even when isPower is set. Every other code ignores it, and
     * setCode does not reset it.
     */
    boolean isZero;
    /**
     * When true, the digit results 2 and 3 become the single superscript characters ² and ³, while
     * 4 through 9 become caret strings such as "^4". The digit 1, the symbols, the constants and
     * the function names ignore it. Like isZero, it stays set across codes until changed.
     */
    boolean isPower;
    /**
     * Holds the last token identify produced. It starts as the four-letter text "Null", which is a
     * real string and not a null reference. An unmatched code yields the same text, so callers
     * detect "no match" by comparing against it.
     */
    String result = "Null";
    /**
     * Replaces the key and clears any earlier result, so a token is never left paired with a code
     * it did not come from. identify must still be called to fill result for the new code.
     */
    public void setCode(String code){
        this.code = code;
        result = "Null";
    }
    /**
     * Takes effect on the next identify call and applies to every later code until it is changed
     * again.
     */
    public void setIsZero(boolean isZero){
        this.isZero = isZero;
    }
    /**
     * Read only when identify runs, so it can be set before or after setCode as long as that
     * happens before identify.
     */
    public void setIsPower(boolean isPower){
        this.isPower = isPower;
    }
    /**
     * Returns the code as last passed to setCode, or null if setCode has not been called yet.
     */
    public String getCode(){
        return code;
    }
    // Maps a stroke code to its symbol; isPower selects the exponent form, isZero makes some codes read as "0".
    public String identify(){
        // Matching is exact and whole-string: a code is never split into pieces or matched by
        // prefix. For example, "1057" gives "−", while "10571057", which is that code written
        // twice, gives "=" rather than two minus signs. Java rejects duplicate case labels at
        // compile time, so a code already in the table cannot be added a second time without
        // failing the build. Many tokens are reached through several alternative codes.
        switch(code){
            // Every multiplication code in this run is eight digits long. Since each key is
            // unique, the order of cases has no effect on which token a code produces.
            case "13671467":    result = "×"; break;
            case "13571467":    result = "×"; break;
            case "13571457":    result = "×"; break;
            case "13671457":    result = "×"; break;
            case "14671367":    result = "×"; break;
            case "14671357":    result = "×"; break;
            case "14571357":    result = "×"; break;
            case "14571367":    result = "×"; break;
            case "13572357":    result = "×"; break;
            case "13672367":    result = "×"; break;
            case "13672357":    result = "×"; break;
            case "13572367":    result = "×"; break;
            case "23571357":    result = "×"; break;
            case "23671367":    result = "×"; break;
            case "23571367":    result = "×"; break;
            case "23671357":    result = "×"; break;
            case "23572457":    result = "×"; break;
            case "23672467":    result = "×"; break;
            case "23572467":    result = "×"; break;
            case "23672457":    result = "×"; break;
            case "24572357":    result = "×"; break;
            case "24672367":    result = "×"; break;
            case "24672357":    result = "×"; break;
            case "24572367":    result = "×"; break;
            case "24571457":    result = "×"; break;
            case "24671467":    result = "×"; break;
            case "24671457":    result = "×"; break;
            case "24571467":    result = "×"; break;
            case "14572457":    result = "×"; break;
            case "14672467":    result = "×"; break;
            case "14572467":    result = "×"; break;
            case "14672457":    result = "×"; break;
            // The addition codes are also eight digits long. Neither flag changes the result for
            // any of them.
            case "04571067":    result = "+"; break;
            case "04571057":    result = "+"; break;
            case "04671067":    result = "+"; break;
            case "04671057":    result = "+"; break;
            case "10670457":    result = "+"; break;
            case "10570457":    result = "+"; break;
            case "10670467":    result = "+"; break;
            case "10570467":    result = "+"; break;
            case "04572057":    result = "+"; break;
            case "04672067":    result = "+"; break;
            case "04572067":    result = "+"; break;
            case "04672057":    result = "+"; break;
            case "20570457":    result = "+"; break;
            case "20670467":    result = "+"; break;
            case "20670457":    result = "+"; break;
            case "20570467":    result = "+"; break;
            case "20670367":    result = "+"; break;
            case "20570357":    result = "+"; break;
            case "20570367":    result = "+"; break;
            case "20670357":    result = "+"; break;
            case "03672067":    result = "+"; break;
            case "03572057":    result = "+"; break;
            case "03672057":    result = "+"; break;
            case "03572067":    result = "+"; break;
            case "03671067":    result = "+"; break;
            case "03571057":    result = "+"; break;
            case "03571067":    result = "+"; break;
            case "03671057":    result = "+"; break;
            case "04571367":    result = "+"; break;
            case "04671367":    result = "+"; break;
            case "04571467":    result = "+"; break;
            case "04671467":    result = "+"; break;
            case "10670367":    result = "+"; break;
            case "10570357":    result = "+"; break;
            case "10670357":    result = "+"; break;
            case "10570367":    result = "+"; break;
            // Subtraction yields the typographic minus sign "−", not the ASCII hyphen. Anything
            // that parses the built-up expression has to accept that character, and the same holds
            // for the × and ÷ results.
            case "1057":    result = "−"; break;
            case "2057":    result = "−"; break;
            case "1067":    result = "−"; break;
            case "2067":    result = "−"; break;
            // The equals codes are eight digits long. Because matching is whole-string, the
            // four-digit minus codes just above never fire on the first half of one of these keys.
            case "10571067":    result = "="; break;
            case "10571057":    result = "="; break;
            case "10671067":    result = "="; break;
            case "20572067":    result = "="; break;
            case "20672067":    result = "="; break;
            case "10572057":    result = "="; break;
            case "10572067":    result = "="; break;
            case "20571057":    result = "="; break;
            case "20571067":    result = "="; break;
            case "20671057":    result = "="; break;
            // Division comes from four-digit codes, so "1357" returns "÷" whatever the flags are.
            case "1357":    result = "÷"; break;
            case "1367":    result = "÷"; break;
            case "2457":    result = "÷"; break;
            case "2467":    result = "÷"; break;
            // Opening-parenthesis codes are seven digits long. All but the last ignore both flags.
            case "2461067":    result = "("; break;
            case "2461057":    result = "("; break;
            case "2451067":    result = "("; break;
            case "2361067":    result = "("; break;
            case "2361057":    result = "("; break;
            case "2351067":    result = "("; break;
            case "2461457":    result = "("; break;
            case "2451457":    result = "("; break;
            case "2451057":    result = "("; break;
            case "2361357":    result = "("; break;
            case "2351357":    result = "("; break;
            // This is the only opening-parenthesis code that reads isZero: it gives "0" when
            // isZero is true and "(" otherwise. isPower has no effect on it.
            case "2361367":    result = isZero ? "0" : "("; break;
            case "1462067":    result = ")"; break;
            case "1452067":    result = ")"; break;
            case "1462057":    result = ")"; break;
            case "1362057":    result = ")"; break;
            case "1362067":    result = ")"; break;
            case "1352067":    result = ")"; break;
            case "1452467":    result = ")"; break;
            // Square-root codes. The last one, "1451367", has a zero reading and gives "0" when
            // isZero is set.
            case "0461357":    result = "√"; break;
            case "1451357":    result = "√"; break;
            case "1461357":    result = "√"; break;
            case "1451367":    result = isZero ? "0" : "√"; break;
            case "045704614670451467":    result = "in"; break;
            // Function names such as "sin(" carry their own opening parenthesis. The caller can
            // therefore insert the token as it stands, and the argument follows directly.
            case "246246704670461467":    result = "sin("; break;
            case "246246724670461467":    result = "sin("; break;
            case "236146205724670461467":    result = "sin("; break;
            case "236146205704670461467":    result = "sin("; break;
            case "246246704671360457":    result = "sin("; break;
            case "246246724671360457":    result = "sin("; break;
            case "236146205724671360457":    result = "sin("; break;
            case "236146205704671360457":    result = "sin("; break;
            // Each sinh code begins with a full sin code. For example, "2462467046704614670461467"
            // starts with the eighteen digits of "246246704670461467". Whole-string matching still
            // returns "sinh(" for the longer key, never "sin(".
            case "2462467046704614670461467":    result = "sinh("; break;
            case "2462467246704614670461467":    result = "sinh("; break;
            case "2361462057246704614670461467":    result = "sinh("; break;
            case "2361462057046704614670461467":    result = "sinh("; break;
            case "2462467046713604570461467":    result = "sinh("; break;
            case "2462467246713604570461467":    result = "sinh("; break;
            case "2361462057246713604570461467":    result = "sinh("; break;
            case "2361462057046713604570461467":    result = "sinh("; break;
            // The digit 1 ignores both flags. Even with isPower set it returns plain "1", unlike
            // the digits 2 through 9.
            case "1350457":    result = "1"; break;
            case "1360457":    result = "1"; break;
            case "1352457":    result = "1"; break;
            case "0350457":    result = "1"; break;
            case "1362457":    result = "1"; break;
            case "2367":    result = "1"; break;
            case "2357":    result = "1"; break;
            case "0362457":    result = "1"; break;
            case "0360457":    result = "1"; break;
            // From here on, the digit results read isPower. The same code "1461467" returns "2"
            // when isPower is false and "²" when it is true.
            case "1362461057":    result = isPower ? "²" : "2"; break;
            case "2362461057":    result = isPower ? "²" : "2"; break;
            case "1362451057":    result = isPower ? "²" : "2"; break;
            case "1461467":    result = isPower ? "²" : "2"; break;
            case "1461461357":    result = isPower ? "²" : "2"; break;
            case "1362361457":    result = isPower ? "²" : "2"; break;
            case "1362461357":    result = isPower ? "²" : "2"; break;
            case "1461057":    result = isPower ? "²" : "2"; break;
            case "1461067":    result = isPower ? "²" : "2"; break;
            case "1362461457":    result = isPower ? "²" : "2"; break;
            case "2062367":    result = isPower ? "²" : "2"; break;
            case "2052367":    result = isPower ? "²" : "2"; break;
            case "2352461457":    result = isPower ? "²" : "2"; break;
            case "2352461057":    result = isPower ? "²" : "2"; break;
            case "1352461057":    result = isPower ? "²" : "2"; break;
            case "1352461457":    result = isPower ? "²" : "2"; break;
            case "2351461467":    result = isPower ? "²" : "2"; break;
            case "2362461457":    result = isPower ? "²" : "2"; break;
            case "1451467":    result = isPower ? "²" : "2"; break;
            case "2351352461057":    result = isPower ? "²" : "2"; break;
            case "2361362461057":    result = isPower ? "²" : "2"; break;
            case "2352360457":    result = isPower ? "²" : "2"; break;
            case "2461362057":    result = isPower ? "²" : "2"; break;
            case "2062360457":    result = isPower ? "²" : "2"; break;
            case "2352367":    result = isPower ? "²" : "2"; break;
            case "2362367":    result = isPower ? "²" : "2"; break;
            case "2362461357":    result = isPower ? "²" : "2"; break;
            case "2362461067":    result = isPower ? "²" : "2"; break;
            case "2452360457":    result = isPower ? "²" : "2"; break;
            case "2461461467":    result = isPower ? "²" : "2"; break;
            case "1362361467":    result = isPower ? "²" : "2"; break;
            case "2461462461457":    result = isPower ? "²" : "2"; break;
            case "2351351451467":    result = isPower ? "²" : "2"; break;
            case "2361352461057":    result = isPower ? "²" : "2"; break;
            case "1461460357":    result = isPower ? "²" : "2"; break;
            case "1362451357":    result = isPower ? "²" : "2"; break;
            case "2451362057":    result = isPower ? "²" : "2"; break;
            case "2361362457":    result = isPower ? "²" : "2"; break;
            case "2052360457":    result = isPower ? "²" : "2"; break;
            case "1362461367":    result = isPower ? "²" : "2"; break;
            case "1061450357":    result = isPower ? "²" : "2"; break;
            case "1361451467":    result = isPower ? "²" : "2"; break;
            case "1352451057":    result = isPower ? "²" : "2"; break;
            case "1351467":    result = isPower ? "²" : "2"; break;
            case "2062362457":    result = isPower ? "²" : "2"; break;
            case "1352461367":    result = isPower ? "²" : "2"; break;
            case "1061461357":    result = isPower ? "²" : "2"; break;
            case "1361451451357":    result = isPower ? "²" : "2"; break;
            case "1361461357":    result = isPower ? "²" : "2"; break;
            case "1061467":    result = isPower ? "²" : "2"; break;
            case "2362360457":    result = isPower ? "²" : "2"; break;
            case "1362361057":    result = isPower ? "²" : "2"; break;
            // The digit 3 follows the same pattern as 2, with ³ as its single superscript
            // character.
            case "1362452467":    result = isPower ? "³" : "3"; break;
            case "1061462057":    result = isPower ? "³" : "3"; break;
            case "1362462467":    result = isPower ? "³" : "3"; break;
            case "1362462057":    result = isPower ? "³" : "3"; break;
            case "1352462467":    result = isPower ? "³" : "3"; break;
            case "1461462357":    result = isPower ? "³" : "3"; break;
            case "1461462057":    result = isPower ? "³" : "3"; break;
            case "1362452460357":    result = isPower ? "³" : "3"; break;
            case "1362462460357":    result = isPower ? "³" : "3"; break;
            case "1362462460367":    result = isPower ? "³" : "3"; break;
            case "1352461467":    result = isPower ? "³" : "3"; break;
            case "2362462461357":    result = isPower ? "³" : "3"; break;
            case "1451462357":    result = isPower ? "³" : "3"; break;
            case "1461462067":    result = isPower ? "³" : "3"; break;
            case "1061462467":    result = isPower ? "³" : "3"; break;
            case "1461461467":    result = isPower ? "³" : "3"; break;
            case "1461462457":    result = isPower ? "³" : "3"; break;
            case "1451462057":    result = isPower ? "³" : "3"; break;
            case "2462057":    result = isPower ? "³" : "3"; break;
            case "1061462457":    result = isPower ? "³" : "3"; break;
            case "1451462457":    result = isPower ? "³" : "3"; break;
            case "1351451462057":    result = isPower ? "³" : "3"; break;
            case "1361461462357":    result = isPower ? "³" : "3"; break;
            case "1361462057":    result = isPower ? "³" : "3"; break;
            case "1462467":    result = isPower ? "³" : "3"; break;
            case "1362357":    result = isPower ? "³" : "3"; break;
            case "1351362057":    result = isPower ? "³" : "3"; break;
            case "1361362067":    result = isPower ? "³" : "3"; break;
            case "2462362361457":    result = isPower ? "³" : "3"; break;
            case "2362462461367":    result = isPower ? "³" : "3"; break;
            case "2461461462367":    result = isPower ? "³" : "3"; break;
            case "1361451462357":    result = isPower ? "³" : "3"; break;
            case "2351351451462367":    result = isPower ? "³" : "3"; break;
            case "2362462460357":    result = isPower ? "³" : "3"; break;
            case "2352461467":    result = isPower ? "³" : "3"; break;
            case "2361462367":    result = isPower ? "³" : "3"; break;
            case "1361462367":    result = isPower ? "³" : "3"; break;
            case "2362461462367":    result = isPower ? "³" : "3"; break;
            case "1461462367":    result = isPower ? "³" : "3"; break;
            case "1051462057":    result = isPower ? "³" : "3"; break;
            case "1361362057":    result = isPower ? "³" : "3"; break;
            case "1061462367":    result = isPower ? "³" : "3"; break;
            case "1351451462357":    result = isPower ? "³" : "3"; break;
            case "1451462367":    result = isPower ? "³" : "3"; break;
            case "1451462067":    result = isPower ? "³" : "3"; break;
            case "1351451462367":    result = isPower ? "³" : "3"; break;
            case "1361462067":    result = isPower ? "³" : "3"; break;
            case "1061462067":    result = isPower ? "³" : "3"; break;
            case "1061462450357":    result = isPower ? "³" : "3"; break;
            case "1362362467":    result = isPower ? "³" : "3"; break;
            // isZero is tested before isPower here. For "1362367" the result is "0" when isZero is
            // set, "³" when only isPower is set, and "3" when neither flag is set.
            case "1362367":    result = isZero ? "0" : (isPower ? "³" : "3"); break;
            case "1462367":    result = isPower ? "³" : "3"; break;
            case "1362467":    result = isPower ? "³" : "3"; break;
            case "1352467":    result = isPower ? "³" : "3"; break;
            case "1362452057":    result = isPower ? "³" : "3"; break;
            case "1362452462357":    result = isPower ? "³" : "3"; break;
            case "1461462467":    result = isPower ? "³" : "3"; break;
            case "1362462461367":    result = isPower ? "³" : "3"; break;
            case "1051462067":    result = isPower ? "³" : "3"; break;
            case "1462357":    result = isPower ? "³" : "3"; break;
            case "1362462462357":    result = isPower ? "³" : "3"; break;
            // From 4 upward the power form is a two-character caret string such as "^4", not one
            // superscript character. Code that measures, deletes or replaces the inserted token
            // must allow for the extra character.
            case "14603570457":    result = isPower ? "^4" : "4"; break;
            case "14570467":    result = isPower ? "^4" : "4"; break;
            case "14671467":    result = isPower ? "^4" : "4"; break;
            case "24610570467":    result = isPower ? "^4" : "4"; break;
            case "0352451357":    result = isPower ? "^4" : "4"; break;
            case "0352451057":    result = isPower ? "^4" : "4"; break;
            case "24510570467":    result = isPower ? "^4" : "4"; break;
            case "14670467":    result = isPower ? "^4" : "4"; break;
            case "14670457":    result = isPower ? "^4" : "4"; break;
            case "0362451057":    result = isPower ? "^4" : "4"; break;
            case "0362461057":    result = isPower ? "^4" : "4"; break;
            case "2061350457":    result = isPower ? "^4" : "4"; break;
            case "2362451057":    result = isPower ? "^4" : "4"; break;
            case "2061362457":    result = isPower ? "^4" : "4"; break;
            case "2352451057":    result = isPower ? "^4" : "4"; break;
            case "0352461357":    result = isPower ? "^4" : "4"; break;
            case "0362461357":    result = isPower ? "^4" : "4"; break;
            case "2061360457":    result = isPower ? "^4" : "4"; break;
            case "0361367":    result = isPower ? "^4" : "4"; break;
            case "24613570467":    result = isPower ? "^4" : "4"; break;
            case "20613570457":    result = isPower ? "^4" : "4"; break;
            case "14603570357":    result = isPower ? "^4" : "4"; break;
            case "23613570457":    result = isPower ? "^4" : "4"; break;
            case "2351360457":    result = isPower ? "^4" : "4"; break;
            case "2361350457":    result = isPower ? "^4" : "4"; break;
            case "14503570457":    result = isPower ? "^4" : "4"; break;
            case "2051350457":    result = isPower ? "^4" : "4"; break;
            case "2361457":    result = isPower ? "^4" : "4"; break;
            case "2361467":    result = isPower ? "^4" : "4"; break;
            case "2451360457":    result = isPower ? "^4" : "4"; break;
            case "2361351457":    result = isPower ? "^4" : "4"; break;
            // This is the only code for 4 that has a zero reading, and isZero again takes
            // precedence over isPower.
            case "2461467":    result = isZero ? "0" : (isPower ? "^4" : "4"); break;
            // The codes for 5 ignore isZero and give either "5" or "^5".
            case "2462467":    result = isPower ? "^5" : "5"; break;
            case "1361367":    result = isPower ? "^5" : "5"; break;
            case "2462460357":    result = isPower ? "^5" : "5"; break;
            case "2462460367":    result = isPower ? "^5" : "5"; break;
            case "2462461357":    result = isPower ? "^5" : "5"; break;
            case "14620571067":    result = ")"; break;
            case "14620572067":    result = isPower ? "^5" : "5"; break;
            // Every code for 6 reads isZero first. With that flag set, none of them produces a 6
            // at all, only "0".
            case "2462360457":    result = isZero ? "0" : (isPower ? "^6" : "6"); break;
            case "2462367":    result = isZero ? "0" : (isPower ? "^6" : "6"); break;
            case "1362361357":    result = isZero ? "0" : (isPower ? "^6" : "6"); break;
            case "2462360467":    result = isZero ? "0" : (isPower ? "^6" : "6"); break;
            case "1461367":    result = isZero ? "0" : (isPower ? "^6" : "6"); break;
            case "2361362057":    result = isZero ? "0" : (isPower ? "^6" : "6"); break;
            // None of the codes for 7 reads isZero, so they give "7" or "^7" depending only on
            // isPower.
            case "14571067":    result = isPower ? "^7" : "7"; break;
            case "14624572067":    result = isPower ? "^7" : "7"; break;
            case "1462457":    result = isPower ? "^7" : "7"; break;
            case "1452457":    result = isPower ? "^7" : "7"; break;
            case "13620571057":    result = isPower ? "^7" : "7"; break;
            case "10524571057":    result = isPower ? "^7" : "7"; break;
            case "14671057":    result = isPower ? "^7" : "7"; break;
            case "14620571057":    result = isPower ? "^7" : "7"; break;
            case "13620572067":    result = isPower ? "^7" : "7"; break;
            case "1052457":    result = isPower ? "^7" : "7"; break;
            case "1052467":    result = isPower ? "^7" : "7"; break;
            case "1062457":    result = isPower ? "^7" : "7"; break;
            // The codes for 8 ignore isZero, like those for 7.
            case "2362462367":    result = isPower ? "^8" : "8"; break;
            case "1362451367":    result = isPower ? "^8" : "8"; break;
            case "1461361467":    result = isPower ? "^8" : "8"; break;
            case "1361461367":    result = isPower ? "^8" : "8"; break;
            case "1461462361057":    result = isPower ? "^8" : "8"; break;
            case "1351461367":    result = isPower ? "^8" : "8"; break;
            case "2462461362057":    result = isPower ? "^8" : "8"; break;
            case "2462362467":    result = isPower ? "^8" : "8"; break;
            case "2462361067":    result = isPower ? "^8" : "8"; break;
            case "2362461367":    result = isPower ? "^8" : "8"; break;
            case "1361362461057":    result = isPower ? "^8" : "8"; break;
            case "1462362467":    result = isPower ? "^8" : "8"; break;
            case "1061462361057":    result = isPower ? "^8" : "8"; break;
            case "1362452367":    result = isPower ? "^8" : "8"; break;
            case "1451361467":    result = isPower ? "^8" : "8"; break;
            case "2461361467":    result = isPower ? "^8" : "8"; break;
            case "1362462357":    result = isPower ? "^8" : "8"; break;
            case "1362462367":    result = isPower ? "^8" : "8"; break;
            case "1451362457":    result = isPower ? "^8" : "8"; break;
            case "1462352467":    result = isPower ? "^8" : "8"; break;
            case "1461461361367":    result = isPower ? "^8" : "8"; break;
            case "2462462362367":    result = isPower ? "^8" : "8"; break;
            case "1362452357":    result = isPower ? "^8" : "8"; break;
            case "2361461367":    result = isPower ? "^8" : "8"; break;
            case "2462461367":    result = isPower ? "^8" : "8"; break;
            case "1461362057":    result = isPower ? "^8" : "8"; break;
            case "2362361462057":    result = isPower ? "^8" : "8"; break;
            case "1361462357":    result = isPower ? "^8" : "8"; break;
            case "1461462351057":    result = isPower ? "^8" : "8"; break;
            case "1061462351057":    result = isPower ? "^8" : "8"; break;
            case "1362462361057":    result = isPower ? "^8" : "8"; break;
            case "2462361467":    result = isPower ? "^8" : "8"; break;
            // The codes for 9 fall into two groups. The nine codes from here through "2461462457"
            // ignore isZero. The six codes from "2461462057" onward give "0" when isZero is set.
            case "2461362457":    result = isPower ? "^9" : "9"; break;
            case "2361362367":    result = isPower ? "^9" : "9"; break;
            case "2461362367":    result = isPower ? "^9" : "9"; break;
            case "2461362467":    result = isPower ? "^9" : "9"; break;
            case "2361362467":    result = isPower ? "^9" : "9"; break;
            case "2461361457":    result = isPower ? "^9" : "9"; break;
            case "2461360457":    result = isPower ? "^9" : "9"; break;
            case "2061457":    result = isPower ? "^9" : "9"; break;
            case "2461462457":    result = isPower ? "^9" : "9"; break;
            case "2461462057":    result = isZero ? "0" : (isPower ? "^9" : "9"); break;
            case "2361360457":    result = isZero ? "0" : (isPower ? "^9" : "9"); break;
            case "2362467":    result = isZero ? "0" : (isPower ? "^9" : "9"); break;
            case "2062467":    result = isZero ? "0" : (isPower ? "^9" : "9"); break;
            case "1461362367":    result = isZero ? "0" : (isPower ? "^9" : "9"); break;
            case "2461350457":    result = isZero ? "0" : (isPower ? "^9" : "9"); break;
            // The constants π and e ignore both flags. The caller receives the symbol text, not a
            // numeric value.
            case "04514620570467":    result = "π"; break;
            case "04614620670467":    result = "π"; break;
            case "04614620670457":    result = "π"; break;
            case "04614620570467":    result = "π"; break;
            case "13624670467":    result = "π"; break;
            case "1361460357":    result = "e"; break;
            case "1361467":    result = "e"; break;
            // Every log code returns the same "log(" token whatever the flags are. Each
            // alternative is its own exact key, so accepting a new variant means adding a new
            // case.
            case "145704623672461352467":    result = "log("; break;
            case "146714623672461362467":    result = "log("; break;
            case "2462361361362467":    result = "log("; break;
            case "1361462461361462467":    result = "log("; break;
            // This is the longest key in the table, at over forty digits. A String switch places
            // no length limit on a key, so a longer code only needs to match exactly.
            case "13614624613614624671361462462362361362467":    result = "log("; break;
            case "1361461462362361362467":    result = "log("; break;
            case "2462351361361462467":    result = "log("; break;
            case "246105724623670462467":    result = "log("; break;
            case "136146724623672461362467":    result = "log("; break;
            case "045714623671462467":    result = "log("; break;
            case "146724623672461352467":    result = "log("; break;
            case "145724623672461362467":    result = "log("; break;
            case "146724623672461362367":    result = "log("; break;
            case "246135724623672461362467":    result = "log("; break;
            case "236146714623672461362367":    result = "log("; break;
            case "246105714623672461362467":    result = "log("; break;
            case "1361462462361361462467":    result = "log("; break;
            case "1351461462362361362467":    result = "log("; break;
            case "1361461462362461362357":    result = "log("; break;
            case "1361462462362361362467":    result = "log("; break;
            case "2461461462362361362467":    result = "log("; break;
            case "2462361361061462057":    result = "log("; break;
            case "2362361361361061362467":    result = "log("; break;
            case "2362462361361061462460367":    result = "log("; break;
            case "2461461462362361462057":    result = "log("; break;
            case "045714624672461362467":    result = "log("; break;
            case "145724623672461362367":    result = "log("; break;
            case "045714623672461362467":    result = "log("; break;
            case "046714623672461362367":    result = "log("; break;
            case "136146714623672461352457":    result = "log("; break;
            case "045724623672461362467":    result = "log("; break;
            case "136146724623672461362367":    result = "log("; break;
            case "245105724623672461362467":    result = "log("; break;
            case "146724623604572461362467":    result = "log("; break;
            // These function tokens also end in "(" and ignore both flags, just like sin and log.
            case "246136045724624670467":    result = "asin("; break;
            case "246136045724624671467":    result = "asin("; break;
            case "24610570461462057":    result = "cbrt("; break;
            case "246105724623672462467":    result = "cos("; break;
            case "2461057246236724624670461467":    result = "cosh("; break;
            case "246136045724610572462367":    result = "acos("; break;
            case "246136045724610572362467":    result = "acos("; break;
            case "1467106724613604570461467":    result = "tan("; break;
            case "14671067246136045704614670461467":    result = "tanh("; break;
            case "2461360457046710672461360457":    result = "atan("; break;
            case "246136045704614620572462467":    result = "abs("; break;
            case "246105713614670467":    result = "ceil("; break;
            case "245710670467":    result = "floor("; break;
            // The caret token is the plain operator "^". It is distinct from the "^4" to "^9"
            // strings that digits produce under isPower, which already contain their own caret.
            case "1351457":    result = "^"; break;
            case "1361457":    result = "^"; break;
            case "2362457":    result = "^"; break;
            case "2352457":    result = "^"; break;
            // Any code without a case lands here. result is set explicitly instead of being left
            // as it was, so an unmatched code can never return the token from an earlier lookup.
            default:    result = "Null";
        }
        // The token is both returned and kept in result. Other classes in the same package can
        // read that field directly until the next setCode resets it.
        return result;
    }
}
