/*
 * Draws the base class's latest Frame with GLES 2 on the GL thread. onSurfaceCreated builds two
 * programs sharing one vertex shader and sets up three textures, and onSurfaceChanged stores the
 * view size. onDrawFrame uploads a frame only when it is not the one last uploaded, binds one
 * texture for a bitmap or three for YUV planes, then sets the scale and flip uniforms. It draws
 * the quad once, or twice into the two halves for VR. mUploaded carries state between draws, and a
 * new context resets it.
 */
package com.valdelix.baselibrary.egl.render;

import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest frame with GLES 2: I420 planes through a YUV program, bitmaps through an RGB
 * program. VR draws the quad twice into the two halves of the view; flip turns the texture
 * coordinates round; zoom scales the quad.
 */
public class GLFrameRenderer extends BaseSurfaceRenderer {

    /**
     * uRev is 0 or 1; at 1, mix gives (1 - s, 1 - t), mirroring both axes, which is the 180 degree
     * turn. uScale scales positions about the centre, so above 1 the picture is cropped and below
     * 1 the cleared black shows round it.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "uniform float uScale;\n"
                    + "uniform float uRev;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = vec4(aPosition * uScale, 0.0, 1.0);\n"
                    + "  vTexCoord = mix(aTexCoord, vec2(1.0) - aTexCoord, uRev);\n"
                    + "}\n";

    /**
     * The planes are LUMINANCE textures, so .r holds each byte divided by 255, and the constants
     * convert BT.601 video range to RGB as yuvToArgb does on the CPU.
     */
    private static final String YUV_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexY;\n"
                    + "uniform sampler2D uTexU;\n"
                    + "uniform sampler2D uTexV;\n"
                    + "void main() {\n"
                    + "  float y = 1.164 * (texture2D(uTexY, vTexCoord).r - 0.0625);\n"
                    + "  float u = texture2D(uTexU, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(uTexV, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
                    + "}\n";

    /**
     * Bitmap frames use only texture unit 0, bound under the name uTexY.
     */
    private static final String RGB_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D uTexY;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexY, vTexCoord);\n"
                    + "}\n";

    /** x, y, s, t of a triangle strip over the whole viewport; t = 0 is the picture's top row. */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    /**
     * A direct buffer in native order, since GL reads it outside the Java heap; put leaves the
     * position at the end, so onDrawFrame sets it before each pointer call.
     */
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private int mYuvProgram;
    private int mRgbProgram;
    /**
     * Indices 0, 1 and 2 hold the Y, U and V planes; a bitmap uses index 0 only.
     */
    private final int[] mTextures = new int[3];
    /**
     * Compared by reference with mFrame, which is enough because a Frame is never changed once
     * made.
     */
    private Frame mUploaded;
    private int mViewWidth;
    private int mViewHeight;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mYuvProgram = createProgram(YUV_SHADER);
        mRgbProgram = createProgram(RGB_SHADER);
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Rows are tightly packed; chroma rows of width / 2 bytes, for example 639 for width 1278,
        // would be misread under the default 4-byte alignment.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // A new context has none of the old textures.
        mUploaded = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Reset on every draw because the VR branch leaves the viewport on the right half.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The volatile field is read once so a frame arriving mid-draw cannot mix two frames.
        Frame f = mFrame;
        if (f == null) {
            return;
        }
        int program = f.bitmap != null ? mRgbProgram : mYuvProgram;
        GLES20.glUseProgram(program);
        if (f != mUploaded) {
            upload(f);
            mUploaded = f;
        }
        String[] samplers = {"uTexY", "uTexU", "uTexV"};
        // One sampler for a bitmap, three for YUV, matching the uniforms each program declares.
        for (int i = 0; i < (f.bitmap != null ? 1 : 3); i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uScale"), mScale);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uRev"), isRev ? 1f : 0f);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        mQuad.position(0);
        // Stride 16 is four floats of 4 bytes; the pointer starts at the buffer's position, so 0
        // gives x, y and 2 gives s, t.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        if (isVr) {
            // An odd width splits unevenly, for example 1081 gives 540 on the left and 541 on the
            // right.
            int half = mViewWidth / 2;
            GLES20.glViewport(0, 0, half, mViewHeight);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glViewport(half, 0, mViewWidth - half, mViewHeight);
        }
        // Covers the whole view without VR, or the right half after the VR branch.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void upload(Frame f) {
        if (f.bitmap != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
            // Takes the bitmap's own format, so the RGB program samples colour directly.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, f.bitmap, 0);
            return;
        }
        byte[][] planes = {f.y, f.u, f.v};
        for (int i = 0; i < 3; i++) {
            // Chroma planes are half size, rounded down, as the base class indexes them.
            int w = i == 0 ? f.width : f.width / 2;
            int h = i == 0 ? f.height : f.height / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(planes[i]));
        }
    }

    /**
     * Both programs link the same vertex shader, so aPosition, aTexCoord, uScale and uRev are
     * looked up the same way whichever program is used.
     */
    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
