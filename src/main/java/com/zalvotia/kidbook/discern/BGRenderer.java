/*
 * Turns each NV21 camera frame into two textures and later draws them over the whole view.
 * upload() and render() must run with the GL context current; upload() builds the program and
 * textures lazily through prepare() and records the frame size, and render() takes a nonzero width
 * as the sign that a frame exists. dispose() frees the GL objects and clears the size, so the next
 * upload builds everything again. The static helpers columnMajor and floatBuffer are shared with
 * BoxRenderer.
 */
package com.zalvotia.kidbook.discern;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import cn.garretix.Matrix44F;

/**
 * Draws the camera image as the background with OpenGL ES 2. Only NV21 images (format 2) are
 * uploaded: the luma plane and the interleaved VU plane go to two textures and the shader turns
 * them into RGB. Without a GL context no program is made and nothing is drawn.
 */
public class BGRenderer {

    private static final int FORMAT_NV21 = 2;

    private static final String VERTEX_SHADER =
            "attribute vec4 coord;\n"
            + "attribute vec2 texCoord;\n"
            + "uniform mat4 proj;\n"
            + "varying vec2 texc;\n"
            + "void main(void) {\n"
            + "    gl_Position = proj * coord;\n"
            + "    texc = texCoord;\n"
            + "}\n";

    /**
     * Texture bytes arrive as 0..1, so the chroma values are shifted by 0.5 to centre them on zero
     * before the YUV to RGB mix. The VU texture is LUMINANCE_ALPHA, so the first byte of each pair
     * (V in NV21) is read from r and the second (U) from a.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D texY;\n"
            + "uniform sampler2D texUV;\n"
            + "varying vec2 texc;\n"
            + "void main(void) {\n"
            + "    float y = texture2D(texY, texc).r;\n"
            + "    vec4 vu = texture2D(texUV, texc);\n"
            + "    float v = vu.r - 0.5;\n"
            + "    float u = vu.a - 0.5;\n"
            + "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    /**
     * Four corners of clip space in triangle-strip order: bottom left, bottom right, top left, top
     * right; the projection uniform then places them.
     */
    private static final float[] VERTICES = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
    // image rows go top down, so the top of the quad takes the first row
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int program;
    private int[] textures;
    /**
     * Size of the last uploaded frame; 0 means nothing has been uploaded yet, and render() draws
     * nothing in that case.
     */
    private int width;
    private int height;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texCoordBuffer = floatBuffer(TEX_COORDS);

    public void upload(int format, int width, int height, ByteBuffer buffer) {
        if (format != FORMAT_NV21 || width <= 0 || height <= 0 || !prepare()) {
            return;
        }
        // NV21 holds a full-size luma plane and a half-size VU plane, e.g. 640x480 needs 307200 +
        // 153600 = 460800 bytes; a smaller buffer is skipped.
        int lumaSize = width * height;
        if (buffer.capacity() < lumaSize + lumaSize / 2) {
            return;
        }
        // Rows are width bytes long and need not be a multiple of 4, so the default 4-byte row
        // alignment would skew odd widths.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        buffer.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);
        // slice() starts a view at the VU plane, so the second texture reads from byte lumaSize
        // on.
        buffer.position(lumaSize);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        // Each texel of the half-size texture is one V,U byte pair shared by a 2x2 block of luma
        // pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, buffer.slice());
        // The buffer is handed back at position 0.
        buffer.position(0);
        this.width = width;
        this.height = height;
    }

    public void render(Matrix44F imageProjection) {
        if (program == 0 || width == 0 || imageProjection == null) {
            return;
        }
        // The background is drawn without depth testing so it never hides or is hidden by depth
        // from the scene.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glUseProgram(program);
        int coord = GLES20.glGetAttribLocation(program, "coord");
        int texCoord = GLES20.glGetAttribLocation(program, "texCoord");
        // Matrix44F data is read row by row while GL ES 2 needs column-major with transpose false,
        // hence the conversion.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "proj"), 1, false, columnMajor(imageProjection.data), 0);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // Luma goes to texture unit 0 and VU to unit 1, matching the sampler values set just after
        // each bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "texY"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "texUV"), 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Leaves unit 0 active so later texture binds by other code land on the default unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /**
     * Textures exist only when the program does, so both are freed together; a second call only
     * clears the size again.
     */
    public void dispose() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteTextures(2, textures, 0);
            program = 0;
            textures = null;
        }
        width = 0;
        height = 0;
    }

    /**
     * Returns false when the program cannot be made; upload() then does nothing and the next
     * upload tries again.
     */
    private boolean prepare() {
        if (program == 0) {
            program = GlPrograms.create(VERTEX_SHADER, FRAGMENT_SHADER);
            if (program == 0) {
                return false;
            }
            textures = new int[2];
            GLES20.glGenTextures(2, textures, 0);
            for (int texture : textures) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                // The frame textures have no mipmaps and usually non-power-of-two sizes, which GL
                // ES 2 samples only with non-mipmap filtering and CLAMP_TO_EDGE wrapping.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
        }
        return true;
    }

    /**
     * Transposes a 16-element row-major matrix, e.g. row 0 col 1 at index 1 moves to index 4.
     */
    static float[] columnMajor(float[] rowMajor) {
        float[] result = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                result[col * 4 + row] = rowMajor[row * 4 + col];
            }
        }
        return result;
    }

    /**
     * GL reads client vertex arrays from direct buffers in native byte order, 4 bytes per float;
     * the position is reset so drawing starts at the first value.
     */
    static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
