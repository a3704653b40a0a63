/*
 * Parses an SVG document with a pull parser and collects every supported shape inside the first
 * svg element into one path, in document order. Numbers are read by a small character scanner.
 * Path data is turned into Path calls by a command interpreter, which converts elliptical arcs
 * into cubic curves. After parsing, the svg element's width, height and viewBox decide the scaling
 * and the reported size. Any missing size is taken from the viewBox or from the path bounds.
 */
package com.pelmebex.lib.svg.parser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import com.pelmebex.lib.debug.Debug;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the outline of an SVG file (a raw resource) into one {@link Path}. Supported are the
 * elements path, rect, circle, ellipse, line, polyline and polygon; styles and transform
 * attributes are ignored. With a viewBox the outline is scaled to the width and height of the
 * svg element.
 */
public class SvgToPath {

    /**
     * The size fields are filled only by read, rounded to whole units and never negative.
     */
    public static class SvgPath extends Path {
        private int mWidth;
        private int mHeight;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    /**
     * Returns null when the resource cannot be read or is no SVG.
     */
    public static SvgPath readSvgResource(Context context, int resId) {
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            return read(in);
        } catch (Exception e) {
            Debug.E(SvgToPath.class, "Can't read svg resource " + resId + " e=" + e, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * Elements before the first svg element are ignored. A nested svg element is passed to
     * addElement, which draws nothing for it.
     */
    private static SvgPath read(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        SvgPath result = null;
        float width = -1, height = -1;
        float[] viewBox = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                final String tag = parser.getName();
                if ("svg".equals(tag) && result == null) {
                    result = new SvgPath();
                    // A missing, percentage or non-positive size is stored as -1, meaning unknown.
                    width = positiveOr(parseLength(parser.getAttributeValue(null, "width")), -1);
                    height = positiveOr(parseLength(parser.getAttributeValue(null, "height")), -1);
                    viewBox = parseNumbers(parser.getAttributeValue(null, "viewBox"));
                    // A viewBox counts only with exactly four numbers; an empty attribute parses
                    // to an empty array and is dropped here.
                    if (viewBox != null && viewBox.length != 4) {
                        viewBox = null;
                    }
                } else if (result != null) {
                    addElement(result, parser, tag);
                }
            }
            event = parser.next();
        }
        if (result == null) {
            return null;
        }

        // A missing size is derived from the viewBox with its aspect ratio kept. viewBox "0 0 24
        // 12" with width 48 and no height gives height 48 * 12 / 24 = 24, and a scale of 2 in both
        // directions.
        if (viewBox != null && viewBox[2] > 0 && viewBox[3] > 0) {
            if (width <= 0 && height <= 0) {
                width = viewBox[2];
                height = viewBox[3];
            } else if (width <= 0) {
                width = height * viewBox[2] / viewBox[3];
            } else if (height <= 0) {
                height = width * viewBox[3] / viewBox[2];
            }
            Matrix matrix = new Matrix();
            // Translating first and then scaling maps the viewBox origin to 0,0.
            matrix.setTranslate(-viewBox[0], -viewBox[1]);
            matrix.postScale(width / viewBox[2], height / viewBox[3]);
            result.transform(matrix);
        }
        // Without a usable viewBox, an unknown size comes from the path bounds measured from the
        // origin, that is their right and bottom edges.
        if (width <= 0 || height <= 0) {
            RectF bounds = new RectF();
            result.computeBounds(bounds, true);
            width = width > 0 ? width : bounds.right;
            height = height > 0 ? height : bounds.bottom;
        }
        // The bounds can lie left of or above the origin; negative values become 0.
        result.mWidth = Math.round(Math.max(0, width));
        result.mHeight = Math.round(Math.max(0, height));
        return result;
    }

    /**
     * Missing numeric attributes read as 0, so a line with no coordinates still adds a point.
     * Rect, circle and ellipse need positive sizes to add anything.
     */
    private static void addElement(Path path, XmlPullParser parser, String tag) {
        if ("path".equals(tag)) {
            final String d = parser.getAttributeValue(null, "d");
            if (d != null) {
                new PathDataParser(path, d).parse();
            }
        } else if ("rect".equals(tag)) {
            final float x = attr(parser, "x"), y = attr(parser, "y");
            final float w = attr(parser, "width"), h = attr(parser, "height");
            float rx = parseLength(parser.getAttributeValue(null, "rx"));
            float ry = parseLength(parser.getAttributeValue(null, "ry"));
            if (w <= 0 || h <= 0) {
                return;
            }
            // A missing radius takes the other one.
            rx = Float.isNaN(rx) || rx < 0 ? (Float.isNaN(ry) || ry < 0 ? 0 : ry) : rx;
            ry = Float.isNaN(ry) || ry < 0 ? rx : ry;
            RectF rect = new RectF(x, y, x + w, y + h);
            if (rx > 0 || ry > 0) {
                // Radii are capped at half a side: rx 30 on a rect 40 wide becomes 20.
                path.addRoundRect(rect, Math.min(rx, w / 2), Math.min(ry, h / 2), Path.Direction.CW);
            } else {
                path.addRect(rect, Path.Direction.CW);
            }
        } else if ("circle".equals(tag)) {
            final float r = attr(parser, "r");
            if (r > 0) {
                path.addCircle(attr(parser, "cx"), attr(parser, "cy"), r, Path.Direction.CW);
            }
        } else if ("ellipse".equals(tag)) {
            final float cx = attr(parser, "cx"), cy = attr(parser, "cy");
            final float rx = attr(parser, "rx"), ry = attr(parser, "ry");
            if (rx > 0 && ry > 0) {
                path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
            }
        } else if ("line".equals(tag)) {
            path.moveTo(attr(parser, "x1"), attr(parser, "y1"));
            path.lineTo(attr(parser, "x2"), attr(parser, "y2"));
        } else if ("polyline".equals(tag) || "polygon".equals(tag)) {
            final float[] points = parseNumbers(parser.getAttributeValue(null, "points"));
            if (points != null && points.length >= 2) {
                path.moveTo(points[0], points[1]);
                // A trailing odd number is ignored, so "0 0 10 10 5" gives two points.
                for (int i = 2; i + 1 < points.length; i += 2) {
                    path.lineTo(points[i], points[i + 1]);
                }
                if ("polygon".equals(tag)) {
                    path.close();
                }
            }
        }
    }

    private static float positiveOr(float value, float def) {
        return Float.isNaN(value) || value <= 0 ? def : value;
    }

    /**
     * Returns 0 where parseLength gives NaN.
     */
    private static float attr(XmlPullParser parser, String name) {
        final float value = parseLength(parser.getAttributeValue(null, name));
        return Float.isNaN(value) ? 0 : value;
    }

    /**
     * Leading number of a length such as "24", "24px" or "1.5e1"; NaN when there is none or the
     * unit is a percentage.
     */
    private static float parseLength(String value) {
        if (value == null) {
            return Float.NaN;
        }
        final String v = value.trim();
        // A percentage yields NaN, so "50%" counts as missing.
        if (v.endsWith("%")) {
            return Float.NaN;
        }
        Scanner scanner = new Scanner(v);
        scanner.skipSeparators();
        // Only the leading number is read: "24px" stops at the 'p' and gives 24.
        return scanner.hasNumber() ? scanner.nextNumber() : Float.NaN;
    }

    /**
     * Reads numbers until the first token that does not start like a number. The buffer starts at
     * 8 and doubles when full. A string without numbers gives an empty array, not null.
     */
    private static float[] parseNumbers(String value) {
        if (value == null) {
            return null;
        }
        Scanner scanner = new Scanner(value);
        float[] numbers = new float[8];
        int count = 0;
        scanner.skipSeparators();
        while (scanner.hasNumber()) {
            if (count == numbers.length) {
                float[] grown = new float[numbers.length * 2];
                System.arraycopy(numbers, 0, grown, 0, count);
                numbers = grown;
            }
            numbers[count++] = scanner.nextNumber();
            scanner.skipSeparators();
        }
        float[] result = new float[count];
        System.arraycopy(numbers, 0, result, 0, count);
        return result;
    }

    /**
     * Reads numbers and command letters of SVG attribute values.
     */
    private static class Scanner {
        /**
         * mPos indexes the next unread character; peek and next require that atEnd is false.
         */
        private final String mText;
        private int mPos;

        Scanner(String text) {
            mText = text;
        }

        boolean atEnd() {
            return mPos >= mText.length();
        }

        char peek() {
            return mText.charAt(mPos);
        }

        char next() {
            return mText.charAt(mPos++);
        }

        void skipSeparators() {
            while (!atEnd()) {
                final char c = peek();
                if (c == ' ' || c == ',' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                    mPos++;
                } else {
                    break;
                }
            }
        }

        boolean hasNumber() {
            if (atEnd()) {
                return false;
            }
            final char c = peek();
            // Checks only the first character, so a lone "-" or "." counts as a number; nextNumber
            // then handles the parse failure.
            return (c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.';
        }

        /**
         * Reads an optional sign, then digits with at most one dot. Path data such as "0.5.5"
         * therefore yields 0.5 and then .5. An exponent is taken only when digits follow, so in
         * "2em" the 'e' stays unread.
         */
        float nextNumber() {
            final int start = mPos;
            if (!atEnd() && (peek() == '-' || peek() == '+')) {
                mPos++;
            }
            boolean dot = false;
            while (!atEnd()) {
                final char c = peek();
                if (c >= '0' && c <= '9') {
                    mPos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    mPos++;
                } else {
                    break;
                }
            }
            if (!atEnd() && (peek() == 'e' || peek() == 'E')) {
                int save = mPos;
                mPos++;
                if (!atEnd() && (peek() == '-' || peek() == '+')) {
                    mPos++;
                }
                int digits = mPos;
                while (!atEnd() && peek() >= '0' && peek() <= '9') {
                    mPos++;
                }
                if (mPos == digits) {
                    mPos = save;
                }
            }
            try {
                return Float.parseFloat(mText.substring(start, mPos));
            } catch (NumberFormatException e) {
                // A failed parse, such as a lone "-", returns 0 and advances at least one
                // character, so the caller's loops still make progress.
                mPos = Math.max(mPos, start + 1);
                return 0;
            }
        }

        /**
         * Arc flags may be written without separators, e.g. "a1 1 0 00 10 10".
         */
        float nextFlag() {
            // A flag is a single 0 or 1 character, so "00" is read as two flags instead of one
            // number.
            skipSeparators();
            if (!atEnd() && (peek() == '0' || peek() == '1')) {
                return next() - '0';
            }
            return nextNumber();
        }
    }

    /**
     * Turns the "d" attribute of a path element into Path operations.
     */
    private static class PathDataParser {
        private final Path mPath;
        private final Scanner mScanner;
        /**
         * mX,mY is the current point, and mStartX,mStartY the start of the subpath for Z.
         * mCtrlX,mCtrlY is the last control point, mirrored by S and T. mLastCommand is the letter
         * just run, in its written case.
         */
        private float mX, mY;
        private float mStartX, mStartY;
        private float mCtrlX, mCtrlY;
        private char mLastCommand;

        PathDataParser(Path path, String data) {
            mPath = path;
            mScanner = new Scanner(data);
        }

        void parse() {
            char command = 0;
            mScanner.skipSeparators();
            while (!mScanner.atEnd()) {
                final char c = mScanner.peek();
                // Numbers without a new letter repeat the last command, so "L 1 2 3 4" draws two
                // lines. A number before any command or after Z stops parsing. So does any other
                // character, including 'e'.
                if (Character.isLetter(c) && c != 'e' && c != 'E') {
                    command = mScanner.next();
                } else if (!mScanner.hasNumber() || command == 0 || command == 'Z' || command == 'z') {
                    // Unknown character: stop instead of guessing.
                    return;
                }
                if (!runCommand(command)) {
                    return;
                }
                // Further coordinates after a moveto are linetos.
                if (command == 'M') {
                    command = 'L';
                } else if (command == 'm') {
                    command = 'l';
                }
                mScanner.skipSeparators();
            }
        }

        private float num() {
            mScanner.skipSeparators();
            return mScanner.nextNumber();
        }

        private boolean runCommand(char command) {
            final boolean rel = Character.isLowerCase(command);
            // A relative command adds the current point to each coordinate; absolute commands add
            // 0.
            final float ox = rel ? mX : 0, oy = rel ? mY : 0;
            switch (Character.toUpperCase(command)) {
                case 'M': {
                    mX = ox + num();
                    mY = oy + num();
                    mPath.moveTo(mX, mY);
                    mStartX = mX;
                    mStartY = mY;
                    break;
                }
                case 'L': {
                    mX = ox + num();
                    mY = oy + num();
                    mPath.lineTo(mX, mY);
                    break;
                }
                case 'H': {
                    mX = ox + num();
                    mPath.lineTo(mX, mY);
                    break;
                }
                case 'V': {
                    mY = oy + num();
                    mPath.lineTo(mX, mY);
                    break;
                }
                case 'C': {
                    final float x1 = ox + num(), y1 = oy + num();
                    final float x2 = ox + num(), y2 = oy + num();
                    mX = ox + num();
                    mY = oy + num();
                    mPath.cubicTo(x1, y1, x2, y2, mX, mY);
                    mCtrlX = x2;
                    mCtrlY = y2;
                    break;
                }
                case 'S': {
                    // After C or S, the first control point mirrors the previous second control
                    // point around the current point. A current point of (10,10) with a previous
                    // control of (8,6) gives (12,14). Otherwise the first control point is the
                    // current point.
                    final boolean follows = "CcSs".indexOf(mLastCommand) >= 0;
                    final float x1 = follows ? 2 * mX - mCtrlX : mX;
                    final float y1 = follows ? 2 * mY - mCtrlY : mY;
                    final float x2 = ox + num(), y2 = oy + num();
                    mX = ox + num();
                    mY = oy + num();
                    mPath.cubicTo(x1, y1, x2, y2, mX, mY);
                    mCtrlX = x2;
                    mCtrlY = y2;
                    break;
                }
                case 'Q': {
                    final float x1 = ox + num(), y1 = oy + num();
                    mX = ox + num();
                    mY = oy + num();
                    mPath.quadTo(x1, y1, mX, mY);
                    mCtrlX = x1;
                    mCtrlY = y1;
                    break;
                }
                case 'T': {
                    // mCtrlX,mCtrlY holds the quadratic control point here, so consecutive T
                    // commands keep mirroring the latest one.
                    final boolean follows = "QqTt".indexOf(mLastCommand) >= 0;
                    final float x1 = follows ? 2 * mX - mCtrlX : mX;
                    final float y1 = follows ? 2 * mY - mCtrlY : mY;
                    mX = ox + num();
                    mY = oy + num();
                    mPath.quadTo(x1, y1, mX, mY);
                    mCtrlX = x1;
                    mCtrlY = y1;
                    break;
                }
                case 'A': {
                    // The radii, the angle and the flags are never offset; only the end point is
                    // relative for 'a'.
                    final float rx = num(), ry = num(), angle = num();
                    final boolean largeArc = mScanner.nextFlag() != 0;
                    final boolean sweep = mScanner.nextFlag() != 0;
                    final float x = ox + num(), y = oy + num();
                    arcTo(mX, mY, rx, ry, angle, largeArc, sweep, x, y);
                    mX = x;
                    mY = y;
                    break;
                }
                case 'Z': {
                    // Z moves the current point back to the subpath start, so following relative
                    // coordinates count from there.
                    mPath.close();
                    mX = mStartX;
                    mY = mStartY;
                    break;
                }
                default:
                    return false;
            }
            // Stored in its written case, and after an implicit lineto as L or l, which is what S
            // and T compare against.
            mLastCommand = command;
            return true;
        }

        /**
         * Elliptical arc as cubic segments of at most 90 degrees each (SVG endpoint to centre
         * conversion).
         */
        private void arcTo(float x1, float y1, float rx, float ry, float angle,
                           boolean largeArc, boolean sweep, float x2, float y2) {
            // An arc whose end point equals its start point draws nothing.
            if (x1 == x2 && y1 == y2) {
                return;
            }
            rx = Math.abs(rx);
            ry = Math.abs(ry);
            // A zero radius turns the arc into a straight line.
            if (rx == 0 || ry == 0) {
                mPath.lineTo(x2, y2);
                return;
            }
            final double phi = Math.toRadians(angle);
            final double cos = Math.cos(phi), sin = Math.sin(phi);
            // Half the chord, rotated into the ellipse's own axes.
            final double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0;
            final double x1p = cos * dx + sin * dy;
            final double y1p = -sin * dx + cos * dy;

            double rxd = rx, ryd = ry;
            final double lambda = (x1p * x1p) / (rxd * rxd) + (y1p * y1p) / (ryd * ryd);
            // lambda above 1 means the radii are too small to reach both points. They are scaled
            // up evenly so the ellipse just fits; a lambda of 4 doubles both radii.
            if (lambda > 1) {
                final double s = Math.sqrt(lambda);
                rxd *= s;
                ryd *= s;
            }
            final double num = rxd * rxd * ryd * ryd - rxd * rxd * y1p * y1p - ryd * ryd * x1p * x1p;
            final double den = rxd * rxd * y1p * y1p + ryd * ryd * x1p * x1p;
            // Rounding can make num slightly negative, so it is clamped to 0. The sign below picks
            // which of the two possible centres is used.
            double coef = den == 0 ? 0 : Math.sqrt(Math.max(0, num / den));
            if (largeArc == sweep) {
                coef = -coef;
            }
            final double cxp = coef * rxd * y1p / ryd;
            final double cyp = -coef * ryd * x1p / rxd;
            final double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0;
            final double cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;

            final double ux = (x1p - cxp) / rxd, uy = (y1p - cyp) / ryd;
            final double vx = (-x1p - cxp) / rxd, vy = (-y1p - cyp) / ryd;
            final double theta1 = Math.atan2(uy, ux);
            // delta is the signed angle from the start vector to the end vector. It is then pushed
            // into the direction the sweep flag asks for.
            double delta = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
            if (!sweep && delta > 0) {
                delta -= 2 * Math.PI;
            } else if (sweep && delta < 0) {
                delta += 2 * Math.PI;
            }

            // Each segment covers at most 90 degrees: a delta of 270 degrees gives 3 segments. The
            // small tolerance keeps an exact 90 degrees at one segment despite rounding.
            final int segments = Math.max(1, (int) Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-7));
            final double step = delta / segments;
            // The control points lie at the segment ends, offset along the tangent (the angle
            // derivative) by the factor t = 4/3 * tan(step/4).
            final double t = 4.0 / 3.0 * Math.tan(step / 4);
            double a = theta1;
            for (int i = 0; i < segments; i++) {
                final double b = a + step;
                final double cosA = Math.cos(a), sinA = Math.sin(a);
                final double cosB = Math.cos(b), sinB = Math.sin(b);
                final double p0x = cx + rxd * cos * cosA - ryd * sin * sinA;
                final double p0y = cy + rxd * sin * cosA + ryd * cos * sinA;
                final double d0x = -rxd * cos * sinA - ryd * sin * cosA;
                final double d0y = -rxd * sin * sinA + ryd * cos * cosA;
                final double p3x = cx + rxd * cos * cosB - ryd * sin * sinB;
                final double p3y = cy + rxd * sin * cosB + ryd * cos * sinB;
                final double d3x = -rxd * cos * sinB - ryd * sin * cosB;
                final double d3y = -rxd * sin * sinB + ryd * cos * cosB;
                // The last segment ends exactly at the requested end point, so rounding leaves no
                // gap before the next command.
                final boolean last = i == segments - 1;
                mPath.cubicTo((float) (p0x + t * d0x), (float) (p0y + t * d0y),
                        (float) (p3x - t * d3x), (float) (p3y - t * d3y),
                        last ? x2 : (float) p3x, last ? y2 : (float) p3y);
                a = b;
            }
        }
    }
}
