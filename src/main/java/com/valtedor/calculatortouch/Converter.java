/*
 * Converts a number between two units of one measure and returns it as formatted text. The measure
 * is picked by the type string. Each measure has a table that maps a unit label to a ratio against
 * one base unit, plus flags that say how that ratio is applied. Currency rates come from a JSON
 * object keyed by currency code, with the euro as the base. convert resets the per-call state,
 * looks up the source unit and then the target unit, and hands both ratios to convertTo. The
 * lookups pass their direction and approximation flags back through shared fields, so the order of
 * these calls matters.
 */
package com.valtedor.calculatortouch;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class Converter {

    /**
     * Chooses the ratio table in identifyRatio. Only the exact strings "area", "data", "storage",
     * "energy", "frequency", "fueleco", "length", "mass" and "currency" match. Any other value
     * gives both units a ratio of 1 with no inverse flag, so the number comes back unchanged.
     */
    String type;
    /**
     * Ratios of the latest source and target unit, stored by convert through the setters and read
     * back for convertTo.
     */
    double FromRatio, ToRatio;
    /**
     * The value being converted, stored by convert so that convertTo can read it without a
     * parameter.
     */
    double number;
    /**
     * divide is the direction flag left behind by the most recent ratio lookup. fromDiv and toDiv
     * are copies of it for the source and target unit. aprox marks a result that is not exact.
     * inverse marks a unit that is the ratio divided by the base unit, such as litres per 100
     * kilometres against miles per gallon; fromInv and toInv are its copies.
     */
    boolean divide, aprox, fromDiv, toDiv, inverse, fromInv, toInv;
    /**
     * Counts identifyRatio calls since convert last reset it to 0, which tells the source lookup
     * from the target lookup.
     */
    int ratiosSet = 0;
    /**
     * Rates keyed by three-letter code; currencyRatios treats each as units of that currency per
     * euro. It stays null until setCurrencyData is called.
     */
    private JSONObject currencyData;

    /**
     * Only the measure is set here. Currency conversions also need setCurrencyData, or every
     * non-euro rate falls back to 1.
     */
    Converter(String conversionType){
        setType(conversionType);
    }

    /**
     * Groups thousands and keeps at most two decimals, dropping trailing zeros, so 1234.567
     * becomes "1,234.57" and 5.0 becomes "5". The grouping and decimal signs follow the default
     * locale.
     */
    public String formatNumber(double number){
        DecimalFormat twoDForm = new DecimalFormat("#,###.##");
        return twoDForm.format(number);
    }

    /**
     * Always prints two decimals, so 5 becomes "5.00" and 1234.5 becomes "1,234.50". convert uses
     * formatNumber instead, so callers must call this one themselves.
     */
    public String formatCurrency(double number){
        DecimalFormat twoDForm = new DecimalFormat("#,##0.00");
        return twoDForm.format(number);
    }

    public String convert(String fromUnit, String toUnit, double fNumber){
        // Both resets are required. aprox is only ever set to true by the lookups, so without this
        // reset a "~" would stick to every later result. ratiosSet must start at 0 so that the
        // next lookup is taken as the source.
        aprox = false;
        ratiosSet = 0;

        number = fNumber;

        // The source must be looked up before the target, because identifyRatio decides by call
        // count which flag copies to fill.
        setFromRatio(identifyRatio(fromUnit));
        setToRatio(identifyRatio(toUnit));

        double result = convertTo(getFromRatio(), getToRatio());

        // A leading "~" appears when either unit's lookup marked its ratio as rounded.
        return ((aprox)?"~"+formatNumber(result) : ""+formatNumber(result));
    }

    /**
     * Takes the number into the base unit with the source ratio, then out with the target ratio.
     * Example for mass: 5000 grams to kilograms. Grams have ratio 1e6 with divide set, so 5000 /
     * 1e6 = 0.005 tonnes. Kilograms have ratio 1e3 with divide set, so 0.005 * 1e3 = 5.
     */
    private double convertTo(double r1, double r2){

        double res;

        // Brings the number to the base unit with the source ratio,
        // then into the target unit with the target ratio

        if(fromInv) {
            // An inverse unit is ratio divided by value. For fuel economy, 10 litres per 100
            // kilometres gives 235.215 / 10 = 23.5215 in the base unit. A number of zero here
            // yields infinity rather than an exception.
            res = r1 / number;
        } else if(fromDiv) {
            res = number / r1;
        } else {
            res = number * r1;
        }

        // The target step mirrors the source step. 23.5215 taken to litres per 100 kilometres
        // gives 235.215 / 23.5215 = 10, and taken to kilometres per litre gives 23.5215 / 2.35215
        // = 10.
        if(toInv) {
            res = r2 / res;
        } else if(toDiv) {
            res *= r2;
        } else {
            res /= r2;
        }

        return res;
    }

    /**
     * Finds the ratio of one unit label for the current type and, as a side effect, records that
     * unit's divide and inverse flags as the source or target copies.
     */
    private double identifyRatio(String fromUnit){

        double result;

        // The counter is raised before the check, so the first lookup after convert sees 1.
        ratiosSet++;

        // Area, data, storage, energy, frequency and fuel economy tables match on the name before
        // " (". For these measures a label such as "Kilojoule (kJ)" and a plain "Kilojoule" find
        // the same entry.
        switch(type){
            case "area": result = areaRatios(getName(fromUnit));
                    break;
            case "data": result = dataTransferRatios(getName(fromUnit));
                    break;
            case "storage": result = digitalStorageRatios(getName(fromUnit));
                    break;
            case "energy": result = energyRatios(getName(fromUnit));
                    break;
            case "frequency": result = frequencyRatios(getName(fromUnit));
                    break;

            case "fueleco": result = fuelecoRatios(getName(fromUnit));
                    break;
            // Length and mass receive the full label because their tables match on the
            // abbreviation inside the parentheses.
            case "length": result = lengthRatios(fromUnit);
                    break;
            case "mass": result = massRatios(fromUnit);
                    break;
            // Currency matches on the whole label, symbol included, so it must equal the case text
            // exactly.
            case "currency": result = currencyRatios(fromUnit);
                    break;
            default: result = 1;
        }

        // The first call of a conversion belongs to the source unit, the second to the target unit
        if (ratiosSet == 1){
            fromDiv = divide;
            fromInv = inverse;
        } else {
            toDiv = divide;
            toInv = inverse;
        }
        // Only the fuel economy table ever sets inverse. Clearing it here after it has been copied
        // keeps the next lookup from inheriting it.
        inverse = false;

        return result;
    }

    /**
     * Returns the text between the first "(" and the first ")", so "Kilogram (kg)" gives "kg". A
     * label with no ")" makes substring throw a StringIndexOutOfBoundsException.
     */
    public String getAbbreviation(String unit){
        return unit.substring(unit.indexOf("(")+1, unit.indexOf(")"));
    }

    /**
     * Returns the text before " (", so "Kilojoule (kJ)" gives "Kilojoule". A label without an
     * abbreviation is returned as it is.
     */
    public String getName(String unit){
        return unit.split(" \\(")[0];
    }

    private double lengtRatios(String fromUnit){

        switch(fromUnit){
            case "kilometre (km)":
            case "m":
            case "cm":
            case "mm":
            case "\u03bcm":
            case "nm":
            case "mi":
            case "y":
            case "ft":
            case "in":
            case "nautical mile":
                return 1;
            default:
                return 1;
        }
    }

    /**
     * The euro is the base, with ratio 1 applied by multiplication. Every other listed currency
     * takes its rate from currencyData and sets divide, so the number is divided by the rate on
     * the way in and multiplied on the way out. Example: if "USD" held 2 and "GBP" held 0.5, 10
     * dollars would become 10 / 2 = 5 euros, then 5 * 0.5 = 2.5 pounds.
     */
    private double currencyRatios(String fromUnit){
            double result = 1;
            switch(fromUnit){
                case "Euro (€)": divide = false; break;
                // If the rate cannot be read, for example because currencyData is null, the key is
                // absent or the value is not numeric, the exception is swallowed. result then
                // stays 1 while divide is still set.
                case "US dollar ($)": try {result = currencyData.getDouble("USD");} catch (Exception e){} divide = true; break;
                case "Japanese yen (¥)": try {result = currencyData.getDouble("JPY");} catch (Exception e){} divide = true; break;
                case "Bulgarian lev (лв)": try {result = currencyData.getDouble("BGN");} catch (Exception e){} divide = true; break;

                case "Czech koruna (Kč)": try {result = currencyData.getDouble("CZK");} catch (Exception e){} divide = true; break;
                case "Danish krone (DKK)": try {result = currencyData.getDouble("DKK");} catch (Exception e){} divide = true; break;
                case "Pound sterling (£)": try {result = currencyData.getDouble("GBP");} catch (Exception e){} divide = true; break;
                case "Hungarian forint (HUF)": try {result = currencyData.getDouble("HUF");} catch (Exception e){} divide = true; break;
                case "Polish zloty (zł)": try {result = currencyData.getDouble("PLN");} catch (Exception e){} divide = true; break;
                case "Romanian leu (RON)": try {result = currencyData.getDouble("RON");} catch (Exception e){} divide = true; break;
                case "Swedish krona (SEK)": try {result = currencyData.getDouble("SEK");} catch (Exception e){} divide = true; break;
                case "Swiss franc (CHF)": try {result = currencyData.getDouble("CHF");} catch (Exception e){} divide = true; break;
                case "Icelandic krona (ISK)": try {result = currencyData.getDouble("ISK");} catch (Exception e){} divide = true; break;
                case "Norwegian krone (NOK)": try {result = currencyData.getDouble("NOK");} catch (Exception e){} divide = true; break;
                case "Croatian kuna (HRK)": try {result = currencyData.getDouble("HRK");} catch (Exception e){} divide = true; break;
                case "Russian rouble (₽)": try {result = currencyData.getDouble("RUB");} catch (Exception e){} divide = true; break;
                case "Turkish lira (₺)": try {result = currencyData.getDouble("TRY");} catch (Exception e){} divide = true; break;
                case "Australian dollar (A$)": try {result = currencyData.getDouble("AUD");} catch (Exception e){} divide = true; break;
                case "Brazilian real (R$)": try {result = currencyData.getDouble("BRL");} catch (Exception e){} divide = true; break;
                case "Canadian dollar (Can$)": try {result = currencyData.getDouble("CAD");} catch (Exception e){} divide = true; break;
                case "Chinese yuan renminbi (\u00a5)": try {result = currencyData.getDouble("CNY");} catch (Exception e){} divide = true; break;
                case "Hong Kong dollar (HK$)": try {result = currencyData.getDouble("HKD");} catch (Exception e){} divide = true; break;
                case "Indonesian rupiah (IDR)": try {result = currencyData.getDouble("IDR");} catch (Exception e){} divide = true; break;
                case "Israeli shekel (₪)": try {result = currencyData.getDouble("ILS");} catch (Exception e){} divide = true; break;
                case "Indian rupee (₹)": try {result = currencyData.getDouble("INR");} catch (Exception e){} divide = true; break;
                case "South Korean won (₩)": try {result = currencyData.getDouble("KRW");} catch (Exception e){} divide = true; break;
                case "Mexican peso (Mex$)": try {result = currencyData.getDouble("MXN");} catch (Exception e){} divide = true; break;
                case "Malaysian ringgit (MYR)": try {result = currencyData.getDouble("MYR");} catch (Exception e){} divide = true; break;
                case "New Zealand dollar (NZ$)": try {result = currencyData.getDouble("NZD");} catch (Exception e){} divide = true; break;
                case "Philippine piso (₱)": try {result = currencyData.getDouble("PHP");} catch (Exception e){} divide = true; break;
                case "Singapore dollar (S$)": try {result = currencyData.getDouble("SGD");} catch (Exception e){} divide = true; break;
                case "Thai baht (฿)": try {result = currencyData.getDouble("THB");} catch (Exception e){} divide = true; break;
                case "South African rand (R)": try {result = currencyData.getDouble("ZAR");} catch (Exception e){} divide = true; break;

                // An unlisted label returns 1 without assigning divide.
                default:
                    return 1;
            }
            return result;
    }

    /**
     * The base unit is the tonne. A ratio with divide set counts units per tonne, so "kg" is 1e3
     * per tonne. A ratio without it counts tonnes per unit. Example: 2 "lb" to "kg" gives 2 /
     * 2204.623 ≈ 0.000907 tonnes, times 1e3 ≈ 0.907.
     */
    private double massRatios(String fromUnit){

        double result;
        switch(getAbbreviation(fromUnit)){
            case "t":
                result = 1;
                divide = false;
                break;
            case "kg":
                result = 1e3;
                divide = true;
                break;
            case "g":
                result = 1e6;
                divide = true;
                break;
            case "mg":
                result = 1e9;
                divide = true;
                break;
            case "\u03bcg":
                result = 1e12;
                divide = true;
                break;
            // This is one of the two mass entries applied by multiplication, so 1 "it" is 1.016
            // tonnes, and that becomes 1016 in "kg".
            case "it":
                result = 1.016;
                divide = false;
                break;
            case "ust":
                result = 1.102;
                divide = true;
                break;
            case "st":
                result = 157.473;
                divide = true;
                break;
            case "lb":
                result = 2204.623;
                divide = true;
                break;
            case "oz":
                result = 35273.962;
                divide = true;
                break;
            default: result = 1;
        }

        return result;

    }

    /**
     * The base unit is the kilometre. With divide set, a ratio counts units per kilometre; without
     * it, kilometres per unit. Example: 3 "mi" to "m" gives 3 * 1.609 = 4.827 kilometres, times
     * 1e3 = 4827.
     */
    private double lengthRatios(String fromUnit){

        double result;
        switch(getAbbreviation(fromUnit)){
            case "km":
                result = 1;
                divide = false;
                break;
            case "m":
                result = 1e3;
                divide = true;
                break;
            case "cm":
                result = 1e5;
                divide = true;
                break;
            case "mm":
                result = 1e6;
                divide = true;
                break;
            case "\u03bcm":
                result = 1e9;
                divide = true;
                break;
            case "nm":
                result = 1e12;
                divide = true;
                break;
            // Miles and "nmi" are larger than the base, so they carry kilometres per unit and are
            // multiplied in.
            case "mi":
                result = 1.609;
                divide = false;
                break;
            case "y":
                result = 1093.613;
                divide = true;
                break;
            case "ft":
                result = 3280.84;
                divide = true;
                break;
            case "in":
                result = 39370.079;
                divide = true;
                break;
            case "nmi":
                result = 1.852;
                divide = false;
                break;
            default: result = 1;
        }

        return result;
    }

    /**
     * The base unit is "US Miles per gallon" with ratio 1. Kilometres per litre multiply in, so 1
     * becomes 2.35215 in the base unit. Litres per 100 kilometres is the only inverse unit in any
     * table.
     */
    private double fuelecoRatios(String fromUnit){

        double result;
        switch(fromUnit){
            // With inverse set, convertTo uses 235.215 / value instead of a product, because fuel
            // use per distance falls as distance per fuel rises.
            case "Litre per 100 kilometres":
                result = 235.215;
                divide = false;
                inverse = true;
                break;
            case "Kilometre per litre":
                result = 2.35215;
                divide = false;
                break;
            case "US Miles per gallon":
                result = 1;
                divide = false;
                break;
            // This ratio counts these units per US unit, so 30 of them become 30 / 1.201 ≈ 24.98
            // in the base unit.
            case "Miles per gallon":
                result = 1.201;
                divide = true;
                break;
            default: result = 1;
        }

        return result;
    }

    /**
     * The base unit is the hertz, and every ratio is hertz per unit applied by multiplication. For
     * example, 2.5 Megahertz to Kilohertz gives 2.5e6 / 1e3 = 2500.
     */
    private double frequencyRatios(String fromUnit){

        double result;
        switch(fromUnit){
            case "Hertz":
                result = 1;
                divide = false;
                break;
            case "Kilohertz":
                result = 1e3;
                divide = false;
                break;
            case "Megahertz":
                result = 1e6;
                divide = false;
                break;
            case "Gigahertz":
                result = 1e9;
                divide = false;
                break;
            default: result = 1;
        }

        return result;
    }

    /**
     * The base unit is the joule, with ratios in joules per unit. Example: 1 Kilowatt hour to
     * Kilojoule gives 3.6e6 / 1e3 = 3600. Electronvolt, British thermal unit, US therm and
     * Foot-pound also set aprox, which adds the "~" to the result.
     */
    private double energyRatios(String fromUnit){

        double result;
        switch(fromUnit){
            case "Joule":
                result = 1d;
                divide = false;
                break;
            case "Kilojoule":
                result = 1e3;
                divide = false;
                break;
            case "Gram calorie":
                result = 4.184;
                divide = false;
                break;
            case "Kilocalorie":
                result = 4184;
                divide = false;
                break;
            case "Watt hour":
                result = 3.6e3;
                divide = false;
                break;
            case "Kilowatt hour":
                result = 3.6e6;
                divide = false;
                break;
            // An electronvolt is far smaller than the base, so this ratio counts electronvolts per
            // joule and divide is set.
            case "Electronvolt":
                result = 6.242e18;
                divide = true;
                // aprox is only raised here, never lowered, so a rounded source unit still marks
                // the result when the target is exact.
                if(!aprox) aprox = true;
                break;
            case "British thermal unit":
                result = 1055.056;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "US therm":
                result = 1.055e+8 ;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "Foot-pound":
                result = 1.356;
                divide = false;
                if(!aprox) aprox = true;
                break;
            default: result = 1;
        }

        return result;
    }

    /**
     * The base unit is the bit, and every ratio is bits per unit applied by multiplication.
     * Example: 2 Kibibyte to Bit gives 2 * 8192 = 16384. Binary units from Mebibit and Mebibyte
     * upward use rounded ratios and set aprox.
     */
    private double digitalStorageRatios(String fromUnit){

        double result;
        switch(fromUnit){
            case "Bit":
                result = 1d;
                divide = false;
                break;
            case "Kilobit":
                result = 1e3;
                divide = false;
                break;
            case "Kibibit":
                result = 1024;
                divide = false;
                break;
            case "Megabit":
                result = 1e6;
                divide = false;
                break;
            case "Mebibit":
                result = 1.049e6;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "Gigabit":
                result = 1e9;
                divide = false;
                break;
            case "Gibibit":
                result = 1.074e9;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "Terabit":
                result = 1e12;
                divide = false;
                break;
            case "Tebibit":
                result = 1.1e12;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "Petabit":
                result = 1e15;
                divide = false;
                break;
            case "Pebibit":
                result = 1.126e15;
                divide = false;
                if(!aprox) aprox = true;
                break;
            // Byte-based entries are the bit entries times 8, so 1 Megabyte is 8e6 bits.
            case "Byte":
                result = 8d;
                divide = false;
                break;
            case "Kilobyte":
                result = 8e3;
                divide = false;
                break;
            case "Kibibyte":
                result = 8192;
                divide = false;
                break;
            case "Megabyte":
                result = 8e6;
                divide = false;
                break;
            case "Mebibyte":
                result = 8.389e6;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "Gigabyte":
                result = 8e9;
                divide = false;
                break;
            case "Gibibyte":
                result = 8.59e9;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "Terabyte":
                result = 8e12;
                divide = false;
                break;
            case "Tebibyte":
                result = 8.796e12;
                divide = false;
                if(!aprox) aprox = true;
                break;
            case "Petabyte":
                result = 8e15;
                divide = false;
                break;
            case "Pebibyte":
                result = 9.007e15;
                divide = false;
                if(!aprox) aprox = true;
                break;
            default: result = 1;
        }

        return result;
    }

    /**
     * The base unit is bits per second, with ratios multiplied in as in the storage table.
     * Example: 1 Megabyte per second to Megabit per second gives 8e6 / 1e6 = 8. No entry here sets
     * aprox.
     */
    private double dataTransferRatios(String fromUnit){

        double result;
        switch(fromUnit){
            case "Bit per second":
                result = 1d;
                divide = false;
                break;
            case "Kilobit per second":
                result = 1e3;
                divide = false;
                break;
            case "Kilobyte per second":
                result = 8e3;
                divide = false;
                break;
            case "Kibibit per second":
                result = 1024;
                divide = false;
                break;
            case "Megabit per second":
                result = 1e6;
                divide = false;
                break;
            case "Megabyte per second":
                result = 8e6;
                divide = false;
                break;
            case "Mebibit per second":
                result = 1.049e6;
                divide = false;
                break;
            case "Gigabit per second":
                result = 1e9;
                divide = false;
                break;
            case "Gigabyte per second":
                result = 8e9;
                divide = false;
                break;
            case "Gibibit per second":
                result = 1.074e9;
                divide = false;
                break;
            case "Terabit per second":
                result = 1e12;
                divide = false;
                break;
            case "Terabyte per second":
                result = 8e12;
                divide = false;
                break;
            case "Tebibit per second":
                result = 1.1e12;
                divide = false;
                break;
            default: result = 1;
        }

        return result;
    }

    /**
     * The base unit is the square kilometre. Units smaller than the base count units per square
     * kilometre with divide set; Square mile counts square kilometres per unit. Example: 5 Hektare
     * to Square meter gives 5 / 100 = 0.05, times 1e6 = 50000.
     */
    private double areaRatios(String fromUnit){

        double result;
        switch(fromUnit){
            case "Square kilometer":
                result = 1d;
                divide = false;
                break;
            case "Square meter":
                result = 1e6;
                divide = true;
                break;
            case "Square mile":
                result = 2.59;
                divide = false;
                break;
            case "Square yard":
                result = 1.196e6;
                divide = true;
                break;
            case "Square foot":
                result = 1.076e7;
                divide = true;
                break;
            case "Square inch":
                result = 1.55e9;
                divide = true;
                break;
            // The label must be spelled "Hektare" exactly, because getName keeps the text as it is
            // and the match is case-sensitive.
            case "Hektare":
                result = 100;
                divide = true;
                break;
            case "Acre":
                result = 247.105;
                divide = true;
                break;
            default: result = 1;
        }

        return result;
    }

    /**
     * The new type takes effect at the next convert. Labels passed afterwards must match that
     * type's table, or they fall to its default ratio of 1.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setFromRatio(double FromRatio) {
        this.FromRatio = FromRatio;
    }

    public double getFromRatio() {
        return FromRatio;
    }

    public void setToRatio(double ToRatio) {
        this.ToRatio = ToRatio;
    }

    public double getToRatio() {
        return ToRatio;
    }

    /**
     * The object is kept as given and read on each currency lookup, so later changes to it show up
     * in later conversions.
     */
    public void setCurrencyData(JSONObject currencyData) {
        this.currencyData = currencyData;
    }

    public JSONObject getCurrencyData() {
        return currencyData;
    }
}
