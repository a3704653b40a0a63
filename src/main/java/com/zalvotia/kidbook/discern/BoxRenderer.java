/*
 * Rebuilds the rectangle from the target size on each render and draws it as a closed line loop.
 * The shader computes proj * pose * corner, so the corners are given in the target's own units,
 * centred on its origin in its plane. The program is made lazily on the first render with all
 * arguments present, retried on later calls if that fails, and freed by dispose().
 */
package com.zalvotia.kidbook.discern;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import cn.garretix.Matrix44F;
import cn.garretix.Vec2F;

/**
 * Outlines a tracked image target with OpenGL ES 2: a rectangle of the target's size in its
 * plane, drawn with the camera projection times the target pose. Without a GL context no program
 * is made and nothing is drawn.
 */
public class BoxRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 coord;\n"
            + "uniform mat4 proj;\n"
            + "uniform mat4 pose;\n"
            + "void main(void) {\n"
            + "    gl_Position = proj * pose * coord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "void main(void) {\n"
            + "    gl_FragColor = vec4(1.0, 0.85, 0.1, 1.0);\n"
            + "}\n";

    private int program;

    public void render(Matrix44F projection, Matrix44F pose, Vec2F size) {
        if (projection == null || pose == null || size == null) {
            return;
        }
        if (program == 0) {
            program = GlPrograms.create(VERTEX_SHADER, FRAGMENT_SHADER);
            if (program == 0) {
                return;
            }
        }
        // For a target of size 0.2 x 0.3 the corners are at plus or minus 0.1 and 0.15.
        float halfWidth = size.data[0] / 2;
        float halfHeight = size.data[1] / 2;
        FloatBuffer corners = BGRenderer.floatBuffer(new float[]{
                -halfWidth, -halfHeight, 0f,
                halfWidth, -halfHeight, 0f,
                halfWidth, halfHeight, 0f,
                -halfWidth, halfHeight, 0f});
        GLES20.glUseProgram(program);
        int coord = GLES20.glGetAttribLocation(program, "coord");
        // Both matrices are transposed because GL ES 2 takes only column-major data with transpose
        // false.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "proj"), 1, false, BGRenderer.columnMajor(projection.data), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "pose"), 1, false, BGRenderer.columnMajor(pose.data), 0);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 3, GLES20.GL_FLOAT, false, 0, corners);
        // GL may clamp this width to the range the device supports.
        GLES20.glLineWidth(4f);
        // LINE_LOOP joins the fourth corner back to the first, closing the outline.
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
        GLES20.glDisableVertexAttribArray(coord);
    }

    public void dispose() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
