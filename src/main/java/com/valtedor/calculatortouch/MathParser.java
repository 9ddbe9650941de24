/*
 * Turns calculator input into expressions for the exp4j library, evaluates them and formats the
 * results for display. convertEquation rebuilds a whole input string one character at a time
 * through getParsable, while translateOperators appends one operator to an equation that was
 * already built. Both share the bracket counters and flags, which track how many closing brackets
 * are owed for brackets the user typed and for brackets opened automatically by square root or
 * log. calculate evaluates the expression and passes the double to formatNumber, which picks a
 * DecimalFormat pattern from the value's size and its number of decimals.
 */
package com.valtedor.calculatortouch;

import java.text.DecimalFormat;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class MathParser {

        Expression expression;
        /**
         * True while at least one automatically opened bracket (square root or log) is still open;
         * closeAutoBracketCheck clears it once numAutoBrackets reaches zero.
         */
        private boolean closeBracketAuto = false; // close bracket true or false
        private boolean closeBracketUser = false;
        /**
         * Open brackets typed by the user; closeUserBracketCheck clears closeBracketUser once this
         * count reaches zero.
         */
        public int numUserBrackets = 0;
        private int numAutoBrackets = 0;
        /**
         * Sum of both counters as of the last update; closeAllBrackets appends this many ")" and
         * removeCloseBracket strips this many characters.
         */
        private int numOfBrackets = 0;
        String text;
        private boolean closeBracketPerm = false; // close bracket true or false
        /**
         * Set when ")" arrives while a user bracket is open; only setResetArray or an outside
         * caller clears it.
         */
        public boolean resetarray = false;

        MathParser(){

        }

        /**
         * Linear scan of the string; an empty string gives 0.
         */
        public int countChar(String parsable, char toFind){
            int amount = 0;
            for(int j = 0; j < parsable.length(); j++){

                if(parsable.charAt(j) == toFind){
                    amount += 1;
                }

            }
            return amount;
        }

        /**
         * Drops a trailing ".0" from whole numbers: 5.0 has one decimal ending in 0, so Math.round
         * gives 5. For 2.5 the single decimal is 5, so the value comes back unchanged.
         */
        public double roundnumber(double number){
            if(countdecimals(number)==1){
                String parsed = number+"";
                String last = ""+parsed.charAt(parsed.length()-1);
                if(last.equals("0")){
                    return Math.round(number);
                }
            }
            return number;
        }

        String unformatedResult = "";

        public String formatNumber(double number){
            DecimalFormat formatter;
            String result = "";
            String parsing = ""+number;

            // Keeps a shorter version with up to five decimals beside the full result, for callers
            // that read unformatedResult.
            unformatedResult = basicformatNumber(number);

            // Every negative value takes this branch; getDecimalZeros returns 0 for negatives, so
            // they get the plain pattern.
            if(number < 1){
                // Fewer than four zeros after the point keeps plain notation: 0.00012 has three
                // zeros and stays plain, while 0.000012 has four and switches to scientific
                // notation.
                if(getDecimalZeros(number)<4){
                    formatter = new DecimalFormat("#.#########");
                    result = formatter.format(number);
                }
                else{
                    formatter = new DecimalFormat("0.########E0");
                    result = formatter.format(number);
                }
            }

            else if(parsing.length() > 14){ // if long number
                String str = ""+Math.round(number);
                // More than 11 integer digits switches to scientific form; for example
                // 1.23456789012E15 rounds to a 16-digit integer.
                if(str.length() > 11) {
                    formatter = new DecimalFormat("0.#########E0"); // but as E
                    result = formatter.format(number);
                }
                else {
                    // A decimal count of n selects a pattern with n−1 fraction digits, so the ".0"
                    // that countdecimals counts for a whole number shows no decimals. For example,
                    // 123456.789012345 counts 9 and falls to the default pattern with eight
                    // digits.
                    switch ("" + countdecimals(number)) {
                        case "1":
                            formatter = new DecimalFormat("#,###");
                            break;

                        case "2":
                            formatter = new DecimalFormat("#,###.#");
                            break;

                        case "3":
                            formatter = new DecimalFormat("#,###.##");
                            break;

                        case "4":
                            formatter = new DecimalFormat("#,###.###");
                            break;

                        case "5":
                            formatter = new DecimalFormat("#,###.####");
                            break;

                        case "6":
                            formatter = new DecimalFormat("#,###.#####");
                            break;

                        case "7":
                            formatter = new DecimalFormat("#,###.######");
                            break;

                        case "8":
                            formatter = new DecimalFormat("#,###.#######");
                            break;

                        default:
                            formatter = new DecimalFormat("#,###.########"); // longer decimal number
                            break;
                    }
                    result = formatter.format(number);
                }


            }
            else{
                // Values of 1 or more whose text is short get grouping separators and up to eight
                // decimals.
                formatter = new DecimalFormat("#,###.########"); // longer decimal number
                result = formatter.format(number);
            }

            return result;
        }

        /**
         * Works out the decimals from the length difference between the double's text and the text
         * of its rounded integer: 3.25 gives 4 − (1 + 1) = 2, and 3.0 gives 1 because of its ".0".
         */
        public int countdecimals(double number){
            String input = ""+number;
            int leng1 = input.length();
            String compare = ""+Math.round(number);
            int leng2 = compare.length();
            int decimalPlace = leng1 - leng2;

            if (decimalPlace != 0){
                return leng1 - (leng2 + 1);
            }

            return 0;
        }

        public String basicformatNumber(double number){
            DecimalFormat formatter = new DecimalFormat("#.#####");
            String result = formatter.format(number);
            return result;
        }

        public String calculate(String toCalculate){

            // Create an expression, tokenize it and validate it.

            expression = new ExpressionBuilder(toCalculate)
                    .build();

            // An expression that exp4j reports as invalid falls through to the empty string at the
            // end.
            if(expression.validate().isValid()){

                // Expression is valid, evaluate it and print the result.
                double result = expression.evaluate();


                // Whole results from 0 up to just under 10 keep Java's double text, so 4 comes
                // back as "4.0"; every other result goes through formatNumber.
                if(result < 10 & result >= 0){ // Small result
                    if(result % 1 == 0){ // Small whole number
                        return result+"";
                    }
                    else{ // Small non whole number
                        return formatNumber(result)+"";
                    }
                }
                else{ // Larger than expected result
                    return formatNumber(result)+"";

                }

            }

            return "";
        }



        private String toTrans = "";

        public void reset(){
            toTrans = "";
            closeBracketAuto = false; // close bracket true or false
            closeBracketUser = false;
            numUserBrackets = 0;
            numAutoBrackets = 0;
            numOfBrackets = 0;
            closeBracketPerm = false; // close bracket true or false
        }

        public String convertEquation(String parsing){
            // The counters are cleared because the whole string is rebuilt. For example, "√9+1"
            // becomes "sqrt(" with one automatic bracket, the "+" closes it as ")+", and the
            // result is "sqrt(9)+1". In "(2+3" the user bracket stays open, so one ")" is appended
            // at the end.
            reset();
            char[] input = parsing.toCharArray();
            String convertTemp = "";

            for(int i = 0; i < input.length; i++){

                convertTemp += getParsable(input[i]);
            }

            return tempCloseBracket(convertTemp.replace("log(", "log10("));
        }
        
        private String tempCloseBracket(String convertTemp){

            // Recomputes the total so that closeAllBrackets appends one ")" for each bracket still
            // open.
            numOfBrackets = numAutoBrackets + numUserBrackets;

            if(closeBracketAuto | closeBracketUser){
                return closeAllBrackets(convertTemp);
            }

            return convertTemp;
        }

        /**
         * Maps one input character to its exp4j text and updates the bracket counters as it goes.
         * The local toTrans hides the field of the same name.
         */
        private String getParsable(char input){// sent from editText

            String result = ""+input;
            String toTrans;


            switch (result) {


                case "+":
                    // Before each arithmetic operator, closeBracket decides whether an automatic
                    // bracket has to close first.
                    if(closeBracket()){
                        toTrans = ""+")+";
                        }
                        else{
                        toTrans = ""+"+";
                        }
                    break;

                // The typographic minus sign becomes an ASCII hyphen.
                case "−":
                    if(closeBracket()){
                        toTrans = ""+")-";
                    }
                    else{
                        toTrans = ""+"-";
                    }
                    break;

                case "×":
                    if(closeBracket()){
                        toTrans = ""+")*";
                    }
                    else{
                        toTrans = ""+"*";
                    }
                    break;

                case "÷":
                    if(closeBracket()){
                        toTrans = ""+")/";
                    }
                    else{
                        toTrans = ""+"/";
                    }
                    break;

                case "²":
                    toTrans = ""+"^2";
                    break;

                case "³":
                    toTrans = ""+"^3";
                    break;

                case "sin(":
                    toTrans = ""+"sin(";
                    numAutoBrackets++;
                    closeBracketAuto = true;
                    break;

                case "log(":
                    toTrans = ""+"log10(";
                    numAutoBrackets++;
                    closeBracketAuto = true;
                    break;

                case "(":
                    toTrans = ""+"(";
                    numUserBrackets++;
                    closeBracketUser = true; // if ( is touched then ) need to be auto followed


                    break;

                case ")":
                    // resetarray is set only when a user bracket was open, but the counter is
                    // decremented either way.
                    if(numUserBrackets>0){
                        resetarray = true;
                    }

                    toTrans = ""+")";
                    numUserBrackets--;
                    closeUserBracketCheck();
                    break;

                case "√":
                    toTrans = ""+"sqrt(";
                    numAutoBrackets++;
                    closeBracketAuto = true; // if √ is touched then ) need to be auto followed



                    break;

                // This marker produces no text.
                case "€":
                    toTrans = ""+"";
                    break;

                default:
                    toTrans = ""+result;
                    break;

            }
                return toTrans;

        }

        /**
         * Returns true, and uses up one automatic bracket, only when an automatic bracket is open
         * and no user bracket is. An open user bracket keeps everything open until its own ")".
         */
        private boolean closeBracket() {

            // only automatic brackets are closed before an operator
            if((closeBracketAuto | closeBracketUser) && !closeBracketUser){
                numAutoBrackets--;
                closeAutoBracketCheck();
                return true;
            }

            return false;
        }

    private String parseEquation;

    /*
        Accepts equation and adds operation to it and returns it parsed
     */
    public String translateOperators(String Operator, String addToEquation){ // sent from editText

        // The incoming string must end with the numOfBrackets closers added earlier, because
        // removeCloseBracket strips that many characters from the end whatever they are.
        parseEquation = addToEquation;

        if(closeBracketAuto | closeBracketUser){
           removeCloseBracket(); // remove brackets of parsable equation to continue operation input
            if(!closeBracketUser && (Operator != "(" && (Operator == "+"| Operator == "−"| Operator == "×"| Operator == "÷"))){

                // Example: "sqrt(9)" is stripped to "sqrt(9", closed again to "sqrt(9)", the
                // automatic count drops to 0, and "+" then gives "sqrt(9)+". Directly after
                // "sqrt(" the last character is '(', so the bracket stays open.
                if(!(parseEquation.charAt(parseEquation.length()-1) == '(')) {  // do not auto close brackets if last was an opening bracket
                    // All automatic brackets are closed once an arithmetic operator follows a
                    // non-bracket character.
                    parseEquation = closeAllBrackets(parseEquation);
                    numAutoBrackets = 0;
                    closeAutoBracketCheck();
                }
            }

        }

        switch (Operator) {


            case "+":
                toTrans += "+";
                break;

            case "−":
                toTrans += "-";

                break;

            case "×":
                toTrans += "*";
                break;

            case "÷":
                toTrans += "/";
                break;

            // "$" and "€" add nothing, because toTrans is emptied at the end of every call.
            case "$":
                toTrans = ""+toTrans;
                break;

            case "(":
                toTrans += "(";
                numUserBrackets++;
                closeBracketUser = true; // if ( is touched then ) need to be auto followed



                break;

            case ")":
                if(numUserBrackets>0){
                    resetarray = true;
                }

                toTrans +=
                        ")";
                numUserBrackets--;
                closeUserBracketCheck();
                break;

            case "√":
                toTrans += "sqrt(";
                numAutoBrackets++;
                closeBracketAuto = true; // if √ is touched then ) need to be auto followed



                break;

            case "€":
                toTrans = ""+toTrans;
                break;

            default:
                toTrans += Operator;
                break;
        }
        // Recomputed after the switch so that the next call strips the right number of closers.
        numOfBrackets = numAutoBrackets + numUserBrackets;

        parseEquation += toTrans;
        toTrans = "";
        return parseEquation;

    }

    public void setResetArray(boolean status){
        resetarray = status;
    }

    public String closeAllBrackets(String parsable){

        for(int i=0; i<numOfBrackets; i++){
            parsable += ")";
        }
        return parsable;
    }

    public void removeCloseBracket(){
        for(int i=0; i<numOfBrackets; i++){
            parseEquation = parseEquation.substring(0, parseEquation.length() - 1); // removes last character of array
        }
    }

    public void closeAutoBracketCheck(){
        if(numAutoBrackets == 0)
            closeBracketAuto = false;
    }

    public void closeUserBracketCheck(){
        if(numUserBrackets == 0)
            closeBracketUser = false;
    }

    /**
     * Counts how many times the value must be multiplied by ten to reach 1, minus one, which gives
     * the zeros right after the point: 0.05 takes 2 steps and returns 1. Zero and negative values
     * never reach 1, so they return 0 after 201 steps, and values of 1 or more return 0 at once.
     */
    private int getDecimalZeros(double number){
        int i = 0; int j = 0;

            while(((number < 1))){
                number = number * 10;
                j++;
                if(j>200){return 0;} // gives up on values that never reach 1, such as negatives
            }

        i = j;

        if(i != 0)
            return i-1;

        return i;
    }

}
