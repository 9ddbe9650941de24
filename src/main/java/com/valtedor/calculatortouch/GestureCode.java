package com.valtedor.calculatortouch;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Turns touch samples into a digit code. Each finished line adds an X digit (0 none, 1 right, 2
 * left), a Y digit (0 none, 3 up, 4 down) and a curve digit (5 straight, 6 curved). The last line
 * of a stroke also gets a 7.
 */
public class GestureCode {

    private String code = "";
    private ArrayList<String> drawingArray = new ArrayList<>();
    private String newcode = "";
    private LookUp database = new LookUp();
    private int xDirectionCode = 0; // 1 = right, 2 = left
    private int yDirectionCode = 0; // 3= up, 4 = down
    private int directioncodeX;
    private int directioncodeY;
    private float endLineX;
    private float endLineY;
    private float movingX;
    private float movingY;
    private float touchdown_x;
    private float touchdown_y;
    private float lineTakenDistance = 0; // subject to curve point distances
    private float MoveSinceDirChange = 0; // Subject to curve point directions
    private boolean isRadiusSetX = false;
    private boolean isRadiusSetY = false;
    private boolean firstLineX = true;
    private boolean firstLineY = true;
    private float identificationRadius = 100; // the touch stability radius
    private float directDiagonalLine;
    private float xleft;
    private float xright;
    private float xdist;
    private float ydist;
    private float ydown;
    private float yup;
    private int xDir;
    private int yDir;
    private MotionEvent event;
    private boolean directionIDTF_X = false;
    private boolean directionIDTF_Y = false;
    private boolean xzero = false;
    private boolean yzero = false;
    float curveBarrierPerc = 15; // checkIfCurved will be more difficult to identify curve at bigger number
    float mouseUpX;
    float mouseUpY;
    private float previousX;
    private float previousY;
    public boolean appendSeven = false;
    boolean iszero = false;
    private float lineTakenDistanceCheckPoint;
    float touchDownX;
    float touchDownY;
    float pointDistanceX;
    float pointDistanceY;
    float pointDiagonal;
    float pointDistanceX_temp;
    float pointDistanceY_temp;
    float pointDiagonal_temp;
    public boolean isPower;


    // constructor
    GestureCode(float X, float Y, MotionEvent e){
        setTouchdown_x(X);
        setTouchdown_y(Y);
        // Seeding the previous point with the touchdown point makes the first move's delta and
        // distance run from where the finger landed.
        previousX = X;
        previousY = Y;
        event = e;
    }




    /**
     * Call once per move sample. Distance is added first, then each axis either looks for a new
     * direction or waits for the finger to leave the radius around the last change point.
     */
    public void setLinecode(float currentX, float currentY){

        setMovingX(currentX);
        setMovingY(currentY);
        // all function related to degrees of drawing difficulty base on touch move length

        calculateDistance(currentX, currentY); // calculates distance line

        // Adds the pointDiagonal just computed by calculateDistance, so it must run after that
        // call.
        if(isRadiusSetY == true || isRadiusSetX == true) { // if a direction change radius is set
            calculateDistanceSinceDirChange(currentX, currentY);
        }

        xdist = (currentX - previousX);
        ydist = (currentY - previousY);

        if(isRadiusSetX == false) { // if no X radius is set

            // xDirectionCode starts at 0 and Xdir only returns 1 or 2, so the first sample always
            // sets a radius.
            xDir = Xdir(xdist); // sets X direction
            if (xDir != xDirectionCode) { // checks if direction change

                setRadiusX(currentX, currentY); // Radius around point where direction changed
            }
        }
        else{
            identifyStableDirectionX(currentX); // identifies if has changed direction
        }

        if(isRadiusSetY == false) { // if no Y radius is set

            yDir = Ydir(ydist); // sets Y direction
            if (yDir != yDirectionCode) { // checks if direction change
                setRadiusY(currentY, currentX); // Radius around point where direction changed
            }
        }

        else {
            identifyStableDirectionY(currentY); // identifies if has changed direction
        }


        // Updated last, because the distances and deltas above must be measured from the previous
        // sample.
        previousX = currentX;
        previousY = currentY;

    }

    /**
     * Opens a band of ±identificationRadius around the possible change point. For example, x 300
     * gives xleft 200 and xright 400. The point is also kept as the end of the current line.
     */
    private void setRadiusX(float currentX, float currentY){

        lineTakenDistanceCheckPoint = lineTakenDistance; // set for point perimeter calculation
        MoveSinceDirChange = 0; // reset for curved checking
        xright = currentX + identificationRadius;
        xleft = currentX - identificationRadius;
        setEndLineX(currentX);
        setEndLineY(currentY);
        isRadiusSetX = true; // set bool to true
    }

    private void setRadiusY(float currentY, float currentX) {

        ydown = currentY + identificationRadius;
        yup = currentY - identificationRadius;
        MoveSinceDirChange = 0; // reset for curved checking
        setEndLineY(currentY);
        setEndLineX(currentX);
        isRadiusSetY = true; // set bool to true
    }

    /**
     * A new X direction only counts once the finger leaves the band. Jitter inside it changes
     * nothing.
     */
    private void identifyStableDirectionX(float currentX) {


        if (currentX > xright) { // if X has leave the radius
            directioncodeX = 1; // sets new X direction
            directionIDTF_X = true; // x direction change has been identified
        }
        if (currentX < xleft) {
            directioncodeX = 2;
            directionIDTF_X = true;
        }


        if(currentX < xright & currentX > xleft) {
            xzero = true;
        }


        if (directionIDTF_X) { // if x direction change has been identified

            // The first direction of a line is only recorded; no code is appended, because nothing
            // has been drawn yet.
            if (firstLineX) {
                xzero = false;
                firstLineX = false;
                xDir = directioncodeX;
                setxDirectionCode(directioncodeX);
                isRadiusSetX = false;
                directionIDTF_X = false;
            }

            else {
                xzero = false;
                // Later exits compare against the line's direction and append a line only on a
                // real reversal.
                setDirectionCode(1, directioncodeX);
                directionIDTF_X = false;

            }

        }


    }

    private void identifyStableDirectionY(float currentY) {

        if (currentY > ydown) { // if Y has leave the radius
            directioncodeY = 4; // sets new Y direction
            directionIDTF_Y = true; // y direction change has been identified
        }
        if (currentY < yup)    {
            directioncodeY = 3;
            directionIDTF_Y = true;
        }
        int evenzero = 0;
        if(currentY < ydown) {
            evenzero = -1;
        }

        else if(currentY == ydown) {
            evenzero = 0;
        }

        else if(currentY > ydown) {
            evenzero = 1;
        }

        if(currentY > yup) {
            evenzero = 1;
        }

        else if(currentY == yup) {
            evenzero = 0;
        }

        else if(currentY < yup) {
            evenzero = -1;
        }



        if (directionIDTF_Y) {

            if (firstLineY) {
                yzero = false;
                firstLineY = false;

                yDir = directioncodeY;
                setyDirectionCode(directioncodeY);

                isRadiusSetY = false;
                directionIDTF_Y = false;
            }

            else {
                yzero = false;
                setDirectionCode(2, directioncodeY);
                directionIDTF_Y = false;

            }



        }

    }

    /**
     * direction 1 means the X axis; anything else means Y. If the new code equals the current one,
     * only that axis's radius is released.
     */
    private void setDirectionCode(int direction, int directionCode){
        if(direction == 1){ // X direction
            if(xDirectionCode != directionCode){
                // Appending first writes the finished line with its old codes. resetLine then
                // zeroes both codes, and the new code is set afterwards for the next line.
                appendLineCode(2);
                setxDirectionCode(directionCode);

            }
            else{
                isRadiusSetX = false;
            }

        }

        else{   // Y direction
            if(yDirectionCode != directionCode){
                appendLineCode(2);
                setyDirectionCode(directionCode);

            }

            else{
                isRadiusSetY = false;

            }
        }
    }

    /**
     * The next line starts at the last change point. Distance already moved since that change is
     * carried over into the new line.
     */
    public void resetLine(){

        isRadiusSetY = false;
        isRadiusSetX = false;
        touchdown_x = endLineX;
        touchdown_y = endLineY;
        endLineX = 0;
        endLineX = 0;
        lineTakenDistance = MoveSinceDirChange;
        MoveSinceDirChange = 0;
        firstLineX = true;
        firstLineY = true;
        setyDirectionCode(0);
        setxDirectionCode(0);

    }

    /**
     * mode 1 ends the line at the last moving point (finger up). Other modes keep the end point
     * stored when the change radius was set.
     */
    public void appendLineCode(int mode){ // Called when direction changes or mouse Up

        if(mode == 1){

            setEndLineY(movingY);
            setEndLineX(movingX);
        }
        else{
            setEndLineX(getEndLineX());
            setEndLineY(getEndLineY());
        }

        // Must come before checkIfCurved, which compares against the straight distance computed
        // here.
        directDiameterLine(); // calculate diameter of current line

        // Example: a right-then-down straight last line appends "1", "4", "5", "7", giving "1457".
        // code keeps every stroke; newcode holds only the current stroke.
        code += getxDirectionCode(); // append x direction code
        code += getyDirectionCode(); // append y direction code

        newcode += getxDirectionCode(); // append x direction code
        newcode += getyDirectionCode(); // append y direction code

        code += checkIfCurved(); // append curve code
        newcode += checkIfCurved(); // append curve code

        if(appendSeven){
            code += "7";
            newcode +="7";
            appendSeven = false;
        }


        // Runs after the digits are appended, so the codes written are those of the finished line.
        resetLine();

    }

    /**
     * Example: moving from (0,0) to (3,4) adds 5 to lineTakenDistance.
     */
    public void calculateDistance(float currentX, float currentY){ // before curve check
        // pythagorean theorem // d = √(x2 − x1)2 + (y2 − y1)2
        pointDistanceX = Math.abs(previousX - currentX);
        pointDistanceY = Math.abs(previousY - currentY);
        pointDiagonal = (float)Math.sqrt((pointDistanceX*pointDistanceX) + (pointDistanceY*pointDistanceY));
        lineTakenDistance += pointDiagonal;

    }

    public void calculateDistanceSinceDirChange(float currentX, float currentY){ // before curve check
        // pythagorean theorem // d = √(x2 − x1)2 + (y2 − y1)2
        pointDistanceX_temp = Math.abs(previousX - currentX);
        pointDistanceY_temp = Math.abs(previousY - currentY);
        pointDiagonal_temp = (float)Math.sqrt((pointDistanceX*pointDistanceX) + (pointDistanceY*pointDistanceY));
        MoveSinceDirChange += pointDiagonal;

    }


    public void directDiameterLine(){

        //pythagorean theorem (same as calculateDistance(), but for touch point vs finger up point
        float pointdistance_x = Math.abs(touchdown_x - getEndLineX());
        float pointdistance_y = Math.abs(touchdown_y - getEndLineY());
        directDiagonalLine = (float)Math.sqrt((pointdistance_x*pointdistance_x) + (pointdistance_y*pointdistance_y));
    }

    /**
     * Curved when the path taken, minus the distance since the last change, is longer than the
     * straight line plus 1% plus curveBarrierPerc. Example: straight 200 gives a limit of 200 + 2
     * + 15 = 217, so a path of 230 returns 6.
     */
    public int checkIfCurved(){ // code that attempts to evaluate if a line has curved
        // line drawn directly and line drawn with curve


        if(directDiagonalLine + ((directDiagonalLine / 100) + curveBarrierPerc) < (lineTakenDistance - MoveSinceDirChange)) {
            // curved
            return 6;
        }
        else{
            // not curved

            return 5;
        }

    }

    public void fingerUp(float finalX, float finalY){ // Do last calculations then append drawing code to main
        setMovingX(finalX);
        setMovingY(finalY);

        // Set before appending so the 7 marks this stroke's last line. appendLineCode clears it
        // again.
        appendSeven = true;

        setEndLineY(finalY);
        setEndLineX(finalX);

        appendLineCode(1);
        // Only this stroke's code goes into the array; newcode is then cleared for the next
        // stroke.
        makeDrawingArray(newcode);
        newcode = "";




    }

    /**
     * Index 0 is a "0" placeholder. Every later entry gets each newer stroke appended. Example:
     * strokes A, B, C give ["0","ABC","BC","C"], so entry i holds strokes i onward.
     */
    public void makeDrawingArray(String code){ // makes array of drawing code that represents intended symbol
        //example        {"0","11","111","222"}
        if(drawingArray.size() == 0){ // if array is empty

            drawingArray.add("0");
            drawingArray.add(code); // first element
        }

        else{

            drawingArray.add(code); // appends element
            if(drawingArray.size()-2 > 0){ // if drawing is more than 1 line
                for (int i = 1; i < drawingArray.size()-1; i++){ // appends to all array
                    drawingArray.set(i, drawingArray.get(i) + code);
                }
            }
        }
    }

    public void clearDrawingArray(){
        if(!drawingArray.isEmpty()){ // if array is not empty
            drawingArray.clear();
        }
    }

    /**
     * iszero and isPower must already be set, through checkIfisZero and setMouseUp, because they
     * are passed on as they stand.
     */
    public String lookUpGesture(String gestureCode){
        //database sends back currentSymbol
        database.setCode(gestureCode);
        database.setIsZero(iszero);
        database.setIsPower(isPower);
        return database.identify();
    }

    public void setTouchDown(float x, float y){
        touchDownX = x;
        touchDownY = y;
    }

    public void setMouseUp(float x, float y, boolean isPower){
        mouseUpX = x;
        mouseUpY = y;
        this.isPower = isPower;

    }

    /**
     * The stroke counts as closed when start and end lie less than 200 apart on both axes.
     * Example: start (100,100) and end (250,290) is closed; end (300,100) is not.
     */
    public void checkIfisZero(){
        if(inParams(touchDownX, mouseUpX) & inParams(touchDownY, mouseUpY)){
            iszero = true;
        }
        else{
            iszero = false;
        }
    }

    public boolean inParams(float touchDown, float mouseUp){ // standarization
        int zeroLeeway = 200;
        if(Math.abs(touchDown - mouseUp)<zeroLeeway){
            return true;
        }
        else {
            return false;
        }
    }


    public void setxDirectionCode(int directionCode){
        xDirectionCode = directionCode;
    }

    public void setyDirectionCode(int directionCode){
        yDirectionCode = directionCode;
    }

    public int getxDirectionCode(){
        return xDirectionCode;
    }

    public int getyDirectionCode(){
        return yDirectionCode;
    }

    public String getCode(){
        return code;
    }

    public void setEndLineX(float x){
        endLineX = x;
    }

    public void setEndLineY(float y){
        endLineY = y;
    }

    public float getEndLineX(){
        return endLineX;
    }
    public float getEndLineY(){
        return endLineY;
    }

    public float getTouchdown_x() {
        return touchdown_x;
    }

    public void setTouchdown_x(float x) {
        this.touchdown_x = x;
    }

    public float getTouchdown_y() {
        return touchdown_y;
    }

    public void setTouchdown_y(float y) {
        this.touchdown_y = y;
    }

    public void setMovingX(float x){
        movingX = x;
    }

    public void setMovingY(float y){
        movingY = y;
    }

    public float getMovingX(){
        return movingX;
    }

    public float getMovingY(){
        return movingY;
    }

    public ArrayList<String> getDrawingArray(){
        return drawingArray;
    }

    /**
     * A zero delta counts as right (1).
     */
    private int Xdir(float comparable) {

        if(comparable<0.0f)
            return 2;

        else
            return 1;

    }

    /**
     * Screen y grows downward, so a negative delta is up (3). A zero delta counts as down (4).
     */
    private int Ydir(float comparable) {

        if(comparable<0.0f)
            return 3;

        else
            return 4;
    }

}
