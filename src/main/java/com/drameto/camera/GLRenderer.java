/*
 * Draws camera frames and converts saved pictures, with every GL call made on the renderer's
 * thread. Each incoming single-channel image replaces one texture, which onDrawFrame draws full
 * screen through the alpha filter program, scaled by brightness and tinted by a fixed colour.
 * Pictures are converted in rectangular blocks. ConvertPicture starts one or queues it, then each
 * frame that draws an image runs ProcessBlock on one block: the block passes through the RGBA
 * filter into an offscreen texture and is written back into the bitmap. After the last block,
 * EndConverting saves the picture and starts the next queued one.
 */
package com.drameto.camera;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import myutils.Logger;

class GLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG             = "GLRenderer";
    private static final int    FLOAT_SIZE_BYTES = 4;

    private final Context             context;
    /**
     * Set in onSurfaceChanged. onDrawFrame uses them to restore the screen viewport after
     * ProcessBlock has set a block-sized one.
     */
    private int                       screenWidth;
    private int                       screenHeight;
    private int                       filterProgram;
    private int                       luminanceTexture;
    private int                       fullscreenQuad;
    /**
     * uBrightness location of the most recently built filter program. After onSurfaceCreated it
     * belongs to filterProgramRGB, which ProcessBlock draws with.
     */
    private int                       brightnessUniform;
    /**
     * uBrightness location in the alpha-only filterProgram, used by onDrawFrame.
     */
    private int                       filterBrightnessUniform;
    private float                     brightness;
    
    private long                      lastUpdate;
    private int                       imageUpdates;
    private int                       frameUpdates;
    /**
     * Highest images-per-second rate seen in any measured window. StartConverting uses it to pick
     * the block size.
     */
    private float                     maxImageUpdates;

    /**
     * Pictures waiting while another converts. They are taken from the end, so the most recently
     * added one goes next.
     */
    private final java.util.ArrayList<MyCamera.Picture> picQueue;
    /**
     * Picture being converted, or null when idle. While it is non-null, ConvertPicture queues new
     * pictures.
     */
    MyCamera.Picture picture;
    private int                                         fullscreenQuadFlip;
    private int                                         filterProgramRGB;
    private int                                         blockWidth;
    private int                                         blockHeight;
    /**
     * -1 while idle. Otherwise it is the index of the next block to process, counted row by row
     * across the bitmap.
     */
    private int                                         currentBlockId;
    /**
     * ARGB pixels of one block. The same array receives the bitmap read and the GL readback.
     */
    private int[]                                       blockBuffer;
    
    public GLRenderer(Context ctx) {
        context = ctx;
        brightnessUniform = -1;
        brightness = 1f;
        
        lastUpdate = 0;
        imageUpdates = 0;
        frameUpdates = 0;
        maxImageUpdates = 0;
        picQueue = new java.util.ArrayList<MyCamera.Picture>();
        picture = null;
        filterProgramRGB = 0;
        fullscreenQuadFlip = 0;
        currentBlockId = -1;
        blockWidth = blockHeight = 0;
        blockBuffer = null;
    }

    public void onDrawFrame(GL10 glUnused) {
        // Over windows of more than 3 s, counts become per-second rates: for example, 90 images in
        // 3600 ms gives 90 / 3.6 = 25 ips. On the first frame lastUpdate is 0, so dt is the whole
        // clock value and both rates log as 0.
        long t = System.currentTimeMillis();
        long dt = t - lastUpdate;
        if( dt > 3000L ) {
            int iu = (int)(imageUpdates/(dt*0.001f));
            int fu = (int)(frameUpdates/(dt*0.001f));
            Logger.I(TAG, "ips: "+iu+", fps: "+fu);
            maxImageUpdates = Math.max(maxImageUpdates, iu);
            imageUpdates = frameUpdates = 0;
            lastUpdate = t;
        }
        
        // Nothing is drawn, and no picture block is converted, until the first image texture
        // exists.
        if( luminanceTexture != 0 ) {
            // Runs first because it binds its own framebuffer and viewport, which the following
            // lines then replace for drawing to the screen.
            ProcessBlock();
            GLES20.glViewport(0, 0, screenWidth, screenHeight);
            GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT );
            GLES20.glUseProgram(filterProgram);
            // x scales the sampled alpha by the latest image's brightness; y adds an offset of 0.
            GLES20.glUniform2f(filterBrightnessUniform, brightness, 0.0f );
            CheckGLError("glUseProgram");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, luminanceTexture);
            DrawFullscreenQuad(fullscreenQuad);
        }
        
        ++frameUpdates;
    }

    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        screenWidth = width;
        screenHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        filterProgram = CreateFilterProgram(1);
        // brightnessUniform is filterProgram's until the RGB program is built.
        filterBrightnessUniform = brightnessUniform;
        // Building the RGB program second leaves brightnessUniform pointing at its uniform, which
        // ProcessBlock relies on.
        filterProgramRGB = CreateFilterProgram(4);
        fullscreenQuad = CreateFullscreenQuad( -1, -1, 1, 1 );
        fullscreenQuadFlip = CreateFullscreenQuad( -1, 1, 1, -1 );
        // A new surface brings a new GL context in which the old texture name no longer refers to
        // anything, so the handle is only zeroed.
        luminanceTexture = 0;
        
        // Only the alpha program and the plain quad are checked here. A missing RGB program is
        // caught by ProcessBlock's own check.
        if( filterProgram == 0 || fullscreenQuad == 0 ) {
            Logger.E(TAG, "gl resources initialization failed");
        } else {
            GLES20.glDisable( GLES20.GL_DEPTH_TEST );
        }
    }

    //----------------------------------------------------------------
    
    public void UpdateTexture(byte[] src, int width, int height, int texfmt, int datatype, float scale) {
        // The texture is rebuilt, not updated in place: the old one is deleted and a new one is
        // created at the incoming size and format.
        brightness = scale;

        if( luminanceTexture != 0 ) {
            DeleteTexture(luminanceTexture);
            luminanceTexture = 0; 
        }

        ByteBuffer buf = ByteBuffer.wrap(src);
        luminanceTexture = CreateTexture(buf, width, height, texfmt, datatype);
        ++imageUpdates;
    }
    
    public void ConvertPicture( MyCamera.Picture pic ) {
        // Only one picture converts at a time. Later pictures wait in picQueue until EndConverting
        // takes them.
        if( picture != null ) {
            picQueue.add(pic);
        } else {
            StartConverting(pic);
        }
    }
    
    //----------------------------------------------------------------

    private int LoadShader(int type, String shaderCode) {
        // Returns 0 when the shader cannot be created or fails to compile. In the failure case the
        // info log is written and the shader deleted before returning.
        int shader = GLES20.glCreateShader(type);
        if( shader != 0 )  {
            GLES20.glShaderSource( shader, shaderCode );
            GLES20.glCompileShader( shader );
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            if( compileStatus[0] == GLES20.GL_FALSE )  {
                Logger.E(TAG, "Could not compile "+ (type == GLES20.GL_FRAGMENT_SHADER ? "fragment" : "vertex")+ " shader:");
                Logger.E(TAG, GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * A componentCount of 4 builds the RGBA program; any other value builds the program that reads
     * only alpha. On any failure it returns 0.
     */
    private int CreateFilterProgram(int componentCount) {
        String vsCode =
            "attribute vec4\taPosition;\n" +
            "attribute vec2\taTexcoord;\n" +
            "varying vec2 \tvTexcoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexcoord   = aTexcoord;\n" +
            "}\n";
        int vs = LoadShader(GLES20.GL_VERTEX_SHADER, vsCode);
        if( vs == 0 ) return 0;

        // In the RGBA path, lum is the mean of r, g and b times uBrightness.x plus .y, and .bgra
        // makes the tint (0.5, 1.0, 0.3, 1.0). For example, colour (0.6, 0.3, 0.0) with brightness
        // 2 gives lum 0.6 and output (0.3, 0.6, 0.18, 0.6). The alpha path's tint has alpha 0, so
        // its output alpha is 0.
        String fsCode = componentCount == 4  ?
                "precision mediump float;\n"+
                "varying vec2 \t\tvTexcoord;\n"+
                "uniform sampler2D \tuTexture;\n"+
                "uniform vec2\t\tuBrightness;\n"+
                "void main() {\n"+
                "  vec4 c = texture2D( uTexture, vTexcoord );\n"+
                "  float lum = ((c.r + c.g + c.b) / 3.0) * uBrightness.x + uBrightness.y;\n"+
                "  gl_FragColor = vec4(lum) * vec4(0.3, 1.0, 0.5, 1.0).bgra;\n"+
                "}\n" :
                "precision mediump float;\n"+
                "varying vec2 \t\tvTexcoord;\n"+
                "uniform sampler2D \tuTexture;\n"+
                "uniform vec2\t\tuBrightness;\n"+
                "void main() {\n"+
                "  float lum = texture2D( uTexture, vTexcoord ).a * uBrightness.x + uBrightness.y;\n"+
                "  gl_FragColor = vec4(lum) * vec4(0.3, 1.0, 0.5, 0.0);\n"+
                "}\n";
        int fs = LoadShader( GLES20.GL_FRAGMENT_SHADER, fsCode );
        if( fs == 0 ) return 0;

        int program = GLES20.glCreateProgram();
        if( program == 0 ) return 0;

        GLES20.glAttachShader( program, vs );
        CheckGLError("glAttachShader");
        GLES20.glAttachShader( program, fs );
        CheckGLError("glAttachShader");
        // Binding before glLinkProgram fixes aPosition at index 0 and aTexcoord at index 1, the
        // indexes DrawFullscreenQuad enables and points.
        GLES20.glBindAttribLocation( program, 0, "aPosition" );
        GLES20.glBindAttribLocation( program, 1, "aTexcoord" );
        GLES20.glLinkProgram( program );

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if( linkStatus[0] != GLES20.GL_TRUE ) {
            Logger.E(TAG, "Could not link program: ");
            Logger.E(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram( program );
            return 0;
        }

        // The program must be current for glUniform calls. The sampler is set to texture unit 0,
        // and brightness defaults to scale 1, offset 0.
        GLES20.glUseProgram( program );
        int tu = GLES20.glGetUniformLocation( program, "uTexture" );
        // Overwrites brightnessUniform on every successful build; onSurfaceCreated depends on this
        // order.
        brightnessUniform = GLES20.glGetUniformLocation( program, "uBrightness" );
        GLES20.glUniform1i( tu, 0 );
        GLES20.glUniform2f( brightnessUniform, 1, 0 );
        GLES20.glUseProgram( 0 );
        CheckGLError("CreateFilterProgram");
        return program;
    }

    /**
     * Creates a linear-filtered, edge-clamped 2D texture and leaves no texture bound. A null src
     * allocates storage without data, as ProcessBlock's output texture does.
     */
    private int CreateTexture( Buffer src, int width, int height, int texfmt, int datatype ) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int tex = textures[0];
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, tex );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexImage2D( GLES20.GL_TEXTURE_2D, 0, texfmt, width, height, 0, texfmt, datatype, src );
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
        CheckGLError("CreateTexture");
        return tex;
    }
    
    private void DeleteTexture( int tex ) {
        int[] textures = new int[1];
        textures[0] = tex;
        GLES20.glDeleteTextures(1, textures, 0);
    }

    private int CreateFullscreenQuad(float x0, float y0, float x1, float y1) {
        // Each vertex is 6 floats: x, y, z = 0, w = 1, then u, v. Passing y0 = 1 and y1 = -1
        // mirrors the quad vertically, which gives the flipped variant.
        float data[] = {
            x0, y0, 0, 1,  0, 1,
            x0, y1, 0, 1,  0, 0,
            x1, y0, 0, 1,  1, 1,
            x1, y1, 0, 1,  1, 0
        };

        int[] vbo = new int[1];
        GLES20.glGenBuffers(1, vbo, 0);
        int buf = vbo[0];
        GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, buf );
        // The size is in bytes: 24 floats times 4 gives 96.
        GLES20.glBufferData( GLES20.GL_ARRAY_BUFFER, data.length*FLOAT_SIZE_BYTES, FloatBuffer.wrap(data), GLES20.GL_STATIC_DRAW );
        GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
        CheckGLError("CreateFullscreenQuad");
        return buf;
    }
    
    private void DrawFullscreenQuad( int buf ) {
        GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, buf );
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
        // Each vertex spans 24 bytes, and the texture coordinates start 16 bytes in. The four
        // vertices drawn as a strip form two triangles covering the rectangle.
        GLES20.glVertexAttribPointer( 0, 4, GLES20.GL_FLOAT, false, 6 * FLOAT_SIZE_BYTES, 0 );
        GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, 6 * FLOAT_SIZE_BYTES, 4 * FLOAT_SIZE_BYTES );
        GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
        GLES20.glDisableVertexAttribArray(1);
        GLES20.glDisableVertexAttribArray(0);
        CheckGLError("DrawFullscreenQuad");
    }

    //----------------------------------------------------------------

    private void StartConverting( MyCamera.Picture pic ) {
        picture = pic;
        currentBlockId = 0;
        // Example: a 1920x1080 picture with mb 512 gives bx 3, by 2, and 640x540 blocks. A side
        // shorter than mb makes one block.
        int mb = maxImageUpdates > 20 ? 512 : 256;
        int w = pic.bmp.getWidth();
        int h = pic.bmp.getHeight();
        int bx = Math.max(1, w / mb);
        int by = Math.max(1, h / mb);
        blockWidth = w / bx; 
        blockHeight = h / by;
        blockBuffer = new int[blockWidth * blockHeight];
    }

    private void EndConverting( boolean ok ) {
        if( picture != null ) {
            // The converted flag records success, and Save runs whether or not conversion
            // succeeded.
            picture.converted = ok;
            picture.Save();
            picture = null;
        }

        // Resetting the id to -1 makes ProcessBlock return at once until another picture starts.
        currentBlockId = -1;
        blockBuffer = null;
        blockWidth = blockHeight = 0;
        
        if( !picQueue.isEmpty() ) {
            // Takes the last queued entry, so waiting pictures are converted newest first.
            MyCamera.Picture pic = picQueue.get( picQueue.size() - 1 );
            picQueue.remove( picQueue.size() - 1 );
            StartConverting(pic);
        }
    }

    private void ProcessBlock() {
        if( currentBlockId < 0 ) return;

        if( filterProgramRGB == 0 || blockBuffer == null ) {
            Logger.E(TAG, "some resources not initialized");
            return;
        }

        // Blocks are numbered row by row. For example, with 3 blocks per row, id 4 is column 1,
        // row 1, at offset (blockWidth, blockHeight).
        int numBlocksX = picture.bmp.getWidth() / blockWidth;
        int blockOffsX = (currentBlockId % numBlocksX) * blockWidth;
        int blockOffsY = (currentBlockId / numBlocksX) * blockHeight;

        // The first id whose block would cross the bitmap edge ends the job as a success. For
        // example, with a 3x2 grid, id 6 starts on row 2, below the last row.
        if( blockOffsX + blockWidth > picture.bmp.getWidth() ||
            blockOffsY + blockHeight > picture.bmp.getHeight() ) {
            EndConverting(true);
            return;
        }
        
        picture.bmp.getPixels(blockBuffer, 0, blockWidth, blockOffsX, blockOffsY, blockWidth, blockHeight);
        int texin = CreateTexture( IntBuffer.wrap(blockBuffer), blockWidth, blockHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE );
        // An empty texture that serves as the render target. glReadPixels reads it back through
        // the framebuffer.
        int texout = CreateTexture( null, blockWidth, blockHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE );

        int[] buffer = new int[1];
        GLES20.glGenFramebuffers( 1, buffer, 0 );
        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, buffer[0] );
        GLES20.glFramebufferTexture2D( GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texout, 0 );
        int fbStatus = GLES20.glCheckFramebufferStatus( GLES20.GL_FRAMEBUFFER );
        // If the framebuffer is incomplete, all temporary GL objects are released and the picture
        // is saved with converted false.
        if( fbStatus != GLES20.GL_FRAMEBUFFER_COMPLETE ) {
            Logger.E(TAG, "framebuffer error!");
            GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
            GLES20.glDeleteFramebuffers(1, buffer, 0);
            DeleteTexture(texin);
            DeleteTexture(texout);
            EndConverting(false);
            return;
        }

        // A block-sized viewport makes the quad cover the whole output texture, one fragment per
        // block pixel.
        GLES20.glViewport( 0, 0, blockWidth, blockHeight );
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT );
        GLES20.glUseProgram(filterProgramRGB);
        // Relies on brightnessUniform holding the RGB program's location, and applies the
        // picture's own brightness rather than the live image's.
        GLES20.glUniform2f(brightnessUniform, picture.brightness, 0.0f );
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texin);
        // The flipped quad puts texture row 0, the block's top bitmap row, on the framebuffer's
        // bottom row. glReadPixels returns that row first, so rows come back in bitmap order.
        DrawFullscreenQuad(fullscreenQuadFlip);

        // Reuses blockBuffer for the readback, overwriting the source pixels that are no longer
        // needed.
        GLES20.glReadPixels( 0, 0, blockWidth, blockHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(blockBuffer) );
        picture.bmp.setPixels( blockBuffer, 0, blockWidth, blockOffsX, blockOffsY, blockWidth, blockHeight );

        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
        GLES20.glDeleteFramebuffers(1, buffer, 0);
        DeleteTexture(texin);
        DeleteTexture(texout);
        
        // Only one block is processed per drawn frame; the next frame takes the following id.
        ++currentBlockId;
        CheckGLError("ProcessBlock");
    }
    
    //----------------------------------------------------------------
    
    private void CheckGLError( String op ) {
        // glGetError reports one flag per call, so it loops until GL_NO_ERROR, logging each flag.
        for( int error = GLES20.glGetError(); error != GLES20.GL_NO_ERROR; error = GLES20.glGetError() ) {
            Logger.E(TAG, op + ": glError " + error);
        }
    }
}
