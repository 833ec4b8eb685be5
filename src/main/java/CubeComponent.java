/*
 * Holds the sticker state of an x by y by z cuboid puzzle and draws three of its faces as an
 * isometric picture, with an info box for size, time, move count and speed in the top left corner.
 * The sticker array is six per-face grids sized from IsoCubeSim's dimensions, and the view array
 * names which three faces are shown. Whole-cube turns only permute view; layer turns go through
 * movelet, which cycles the stickers around the axis with stickerSwap and calls turnFace for outer
 * layers. paintComponent reads view and stickers together, mapping each drawn tile back to an
 * array cell. getDepth assumes the arrays were sized from the current IsoCubeSim.x, y and z, so
 * initialize is what keeps them in step and must run before any move, paint or scramble.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.Random;

import javax.swing.JComponent;

public class CubeComponent extends JComponent {

    /**
     * Turn amounts as used by move, movelet, turnFace and stickerSwap; 4 - amount swaps CLOCKWISE
     * and COUNTER and leaves TURN_180 unchanged, which is how a turn looks from the opposite side.
     */
    public static final int CLOCKWISE = 1;
    public static final int TURN_180 = 2;
    public static final int COUNTER = 3;
    /**
     * Face indices into stickers; each face f sits opposite 5 - f (F and B, U and D, R and L), a
     * rule that cubeTurn and movelet rely on.
     */
    public static final int FACE_F = 0;
    public static final int FACE_U = 1;
    public static final int FACE_R = 2;
    public static final int FACE_L = 3;
    public static final int FACE_D = 4;
    public static final int FACE_B = 5;
    
    /**
     * Selects the projection in paintComponent: true scales each axis by its own layer count so
     * the solid is drawn as a cube, false gives every tile the same size.
     */
    private boolean cubePuzzle = false;
    
    /**
     * The three visible faces, one per axis slot; paint draws view[0], view[1] and view[2] as the
     * three rhombus faces, and move uses the slot number as the axis. cubeTurn keeps the three
     * faces on distinct axes by only swapping slots and replacing a face by its opposite.
     */
    public int[] view = {0, 1, 2};
    /**
     * Pan offset of the zoomed image in pixels, kept by fixZoom between 0 and the frame size times
     * (1.25^zoomFactor - 1).
     */
    public double zoomViewX;
    public double zoomViewY;
    /**
     * Zoom exponent: paint scales all tile vectors by 1.25 raised to this value; zoomOut stops it
     * at 0.
     */
    public double zoomFactor;
    
    /**
     * stickers[face][row][col] holds a colour index into IsoCubeSim.colors, and a solved face
     * holds its own index everywhere. A face and its opposite have transposed shapes, for example
     * faces 0 and 5 are z by y and y by z.
     */
    public int[][][] stickers;
    
    /**
     * Colour of the time line in the info box; move resets it to black on every layer turn.
     */
    public Color labelColor = Color.BLACK;
    private Color bgColor = new Color(255, 228, 196);
    
    /**
     * Default Constructor
     */
    public CubeComponent()
    {
        // Reads IsoCubeSim.x, y and z, so those must be set before construction.
        initialize();
    }
    
    /**
     * sets every sticker to the colour of its face
     */
    public void setToSolved()
    {
        // Row and column counts are read from each face's own array, so the non-square faces of a
        // cuboid are covered; view is left as it is.
        for(int i = 0; i < 6; i++)
        {
            for(int j = 0; j < stickers[i].length; j++)
            {
                for(int k = 0; k < stickers[i][j].length; k++)
                {
                    stickers[i][j][k] = i;
                }
            }
        }
    }
    
    // resets the inner stickers of each face, leaving the border stickers as they are
    public void setCentersToSolved()
    {
        for(int i = 0; i < 6; i++)
        {
            // Starting at 1 and stopping one short of each end skips the outer ring; a face with
            // fewer than three rows or columns has no inner cells and is left unchanged.
            for(int j = 1; j < stickers[i].length - 1; j++)
            {
                for(int k = 1; k < stickers[i][j].length - 1; k++)
                {
                    stickers[i][j][k] = i;
                }
            }
        }
    }
    
    // resets the border stickers (edges and corners) of each face, leaving the centers as they are
    public void setEdgesToSolved()
    {
        for(int i = 0; i < 6; i++)
        {
            for(int j = 0; j < stickers[i].length; j++)
            {
                for(int k = 0; k < stickers[i][j].length; k++)
                {
                    // A cell is on the border if it lies in the first or last row or column, so on
                    // a face one cell wide every cell counts.
                    if(j == 0 || k == 0 || j == stickers[i].length - 1 || k == stickers[i][j].length - 1)
                    {
                        stickers[i][j][k] = i;
                    }
                }
            }
        }
    }
    
    /**
     * Resets zoom and pan, reallocates all six faces and solves them; view is not reset, so the
     * same three faces stay in front.
     */
    public void initialize()
    {
        zoomViewX = 0;
        zoomViewY = 0;
        zoomFactor = 0;
        
        // Each face's array is sized by the two axes it spans, so getDepth can recover the third
        // axis by subtraction.
        stickers = new int[6][][];
        stickers[0] = new int[IsoCubeSim.z][IsoCubeSim.y];
        stickers[1] = new int[IsoCubeSim.x][IsoCubeSim.z];
        stickers[2] = new int[IsoCubeSim.y][IsoCubeSim.x];
        stickers[3] = new int[IsoCubeSim.x][IsoCubeSim.y];
        stickers[4] = new int[IsoCubeSim.z][IsoCubeSim.x];
        stickers[5] = new int[IsoCubeSim.y][IsoCubeSim.z];
        
        setToSolved();
    }
    
    // maps a drawn tile to its sticker, depending on how the visible faces are oriented
    private int correctStickerF(boolean vReverse, boolean hReverse, int f, int j, int k)
    {
        if (vReverse && hReverse)
        {
            return stickers[f][j][k];
        }
        else if(vReverse)
        {
            return stickers[f][k][getDepth(view[2]) - 1 - j];
        }
        else if(hReverse) 
        {
            return stickers[f][getDepth(view[1]) - 1 - k][j];
        }
        else
        {
            return stickers[f][getDepth(view[2]) - 1 - j][getDepth(view[1]) - 1 - k];
        }
    }
    
    /**
     * Same mapping for the face view[1], whose loop runs j over view[0]'s depth and k over
     * view[2]'s, so the mirroring uses those two depths.
     */
    private int correctStickerU(boolean vReverse, boolean hReverse, int f, int j, int k)
    {
        if (vReverse && hReverse)
        {
            return stickers[f][j][k];
        }
        else if(vReverse)
        {
            return stickers[f][k][getDepth(view[0]) - 1 - j];
        }
        else if(hReverse) 
        {
            return stickers[f][getDepth(view[2]) - 1 - k][j];
        }
        else
        {
            return stickers[f][getDepth(view[0]) - 1 - j][getDepth(view[2]) - 1 - k];
        }
    }
    
    /**
     * Same mapping for the face view[2]; here j runs over view[1]'s depth and k over view[0]'s.
     */
    private int correctStickerR(boolean vReverse, boolean hReverse, int f, int j, int k)
    {
        if (vReverse && hReverse)
        {
            return stickers[f][j][k];
        }
        else if(vReverse)
        {
            return stickers[f][k][getDepth(view[1]) - 1 - j];
        }
        else if(hReverse) 
        {
            return stickers[f][getDepth(view[0]) - 1 - k][j];
        }
        else
        {
            return stickers[f][getDepth(view[1]) - 1 - j][getDepth(view[0]) - 1 - k];
        }
    }
    
    /**
     * Draws the three visible faces of the cube and the info box
     *
     * @param g
     */
    @Override
    public void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        // The whole frame is filled first, so every later draw starts from a blank background.
        Rectangle2D.Double bgBox = new Rectangle2D.Double(0, 0, IsoCubeSim.frameWidth, IsoCubeSim.frameHeight);
        g2.setColor(bgColor);
        g2.fill(bgBox);
        // The wider stroke applies to every tile outline, guide line and the info box border drawn
        // below.
        if(IsoCubeSim.thickLines)
        {
            g2.setStroke(new BasicStroke(3.0f));
        }
        
        double xFrame = IsoCubeSim.frameWidth;
        double yFrame = IsoCubeSim.frameHeight;
        // Layer counts along the three visible axes; these local x, y and z shadow the IsoCubeSim
        // fields of the same names and can hold them in a different order.
        double x = getDepth(view[0]);
        double y = getDepth(view[1]);
        double z = getDepth(view[2]);
        double xCenter = IsoCubeSim.xCenter;
        double yCenter = IsoCubeSim.yCenter;

        // Half the frame height minus a 20 pixel margin is the screen length budget for one axis
        // of the drawn solid.
        double screenBound = (yFrame / 2) - 20;
        
        // Each axis gets a screen step vector, (xx, xy) for one layer along view[0]'s axis and
        // likewise for y and z: x points right and up at 30 degrees, y straight down, z left and
        // up.
        double xx, xy, yx, yy, zx, zy;
        
        // Cube view: each axis is divided by its own layer count, so every axis spans the same
        // screen length; with x=2 and y=4 the x tiles are twice as long as the y tiles.
        if(cubePuzzle)
        {
            xx = screenBound * Math.sqrt(3) / (2 * x);
            xy = -screenBound / (2 * x);
            yx = 0;
            yy = screenBound / y;
            zx = -screenBound * Math.sqrt(3) / (2 * z);
            zy = -screenBound / (2 * z);
        }
        else
        {
            // Proportional view: all axes share one tile size, taken from the largest average of
            // two layer counts. For depths 3, 3 and 7 the averages are 3, 5 and 5, so each tile is
            // screenBound / 5 long.
            double xys = (x + y) / 2;
            double xzs = (x + z) / 2;
            double yzs = (y + z) / 2;
            double maxTile = Math.max(xys, Math.max(xzs, yzs));

            xx = screenBound * Math.sqrt(3) / (2 * maxTile);
            xy = -screenBound / (2 * maxTile);
            yx = 0;
            yy = screenBound / (maxTile);
            zx = -screenBound * Math.sqrt(3) / (2 * maxTile);
            zy = -screenBound / (2 * maxTile);
        }
        
        // Zoom scales all six components alike; zoomFactor 2 makes tiles 1.5625 times larger.
        xx *= Math.pow(1.25, zoomFactor);
        xy *= Math.pow(1.25, zoomFactor);
        yx *= Math.pow(1.25, zoomFactor);
        yy *= Math.pow(1.25, zoomFactor);
        zx *= Math.pow(1.25, zoomFactor);
        zy *= Math.pow(1.25, zoomFactor);

        // With no zoom and no pan the start corner is exactly (xCenter, yCenter). Under zoom the
        // frame-centre term is scaled and zoomViewX/Y shift it back, so a pan of half the extra
        // size, which zoomIn produces from an unpanned view, keeps it there.
        double startPointX = xCenter + (zoomViewX + (xFrame / 2)) - xFrame / 2 * Math.pow(1.25, zoomFactor);
        double startPointY = yCenter + (zoomViewY + (yFrame / 2)) - yFrame / 2 * Math.pow(1.25, zoomFactor);
        if(!cubePuzzle)
        {
            // This shifts the start point back by half of the whole solid's diagonal, so the
            // non-cube view is centred on xCenter, yCenter.
            startPointX -= (xx * x + yx * y + zx * z) / 2;
            startPointY -= (xy * x + yy * y + zy * z) / 2;
        }
        // Each flag is true when two visible faces are both among faces 0 to 2 or both among 3 to
        // 5: hReverse compares view[0] with view[1], vReverse view[0] with view[2], urReverse
        // view[1] with view[2]. In the default view {0, 1, 2} all three are true and the
        // correctSticker methods use the indices unchanged.
        boolean hReverse = (view[0] < 3) == (view[1] < 3);
        boolean vReverse = (view[0] < 3) == (view[2] < 3);
        boolean urReverse = (view[1] < 3) == (view[2] < 3);

        /* Draw the rhombi of each face; tiles that lie completely outside
         * the frame are skipped
         */

        // bounding box of one tile, relative to its top left corner
        double hfnx0 = Math.min(0.0, zx) + Math.min(0,  yx);
        double hfnx1 = Math.max(0.0, zx) + Math.max(0,  yx);
        
        double hfny0 = Math.min(0.0, zy) + Math.min(0,  yy);
        double hfny1 = Math.max(0.0, zy) + Math.max(0,  yy);
        
        // for all Z coords
        for(int j = 0; j < getDepth(view[2]); j++) 
        {
            // for all Y coords
            for (int k = 0; k < getDepth(view[1]); k++) 
            {
                // x: (j * zx) + (k * yx) as this is the length of the body
                double topleftx = startPointX + (j * zx) + (k * yx);
                double toplefty = startPointY + (j * zy) + (k * yy);
                
                // A tile is skipped only when its whole box lies beyond one edge of the frame;
                // partly visible tiles are still drawn and clipped by the Graphics.
                if( topleftx + hfnx1 < 0 ||
                    topleftx + hfnx0 > xFrame ||
                    toplefty + hfny1 < 0 ||
                    toplefty + hfny0 > yFrame)
                    continue;
                
                
                // The rhombus goes from the tile's corner one z step, then one z plus one y step,
                // then one y step, so its corners are listed in order around the edge.
                Polygon p = getPoly4(topleftx, 
                        toplefty,
                        new double[] {0, zx,    zx + yx,    yx}, 
                        new double[] {0, zy,    zy + yy,    yy});

                int f = view[0];
                
                // f is the face drawn in this loop; the colour index read from its array picks the
                // fill from IsoCubeSim.colors.
                int c = correctStickerF(hReverse, vReverse, f, j, k);
                g2.setColor(IsoCubeSim.colors[c]);
                g2.fill(p); // draw the filled in cuby bit
                
                // When noLines is set the colour stays at the fill colour, so the outline is drawn
                // in the tile's own colour and the grid lines vanish.
                if(!IsoCubeSim.noLines)
                {
                    g2.setColor(Color.BLACK);
                }
                g2.draw(p); // draw the outline of the cuby bit
            }
        }
        
        // Box offsets for one tile of the face view[1], spanned by the x and z vectors.
        double hunx0 = Math.min(0.0, zx) + Math.min(0,  xx);
        double hunx1 = Math.max(0.0, zx) + Math.max(0,  xx);
        
        double huny0 = Math.min(0.0, zy) + Math.min(0,  xy);
        double huny1 = Math.max(0.0, zy) + Math.max(0,  xy);
        
        
        // Face view[1]: j steps along x and k along z. All three faces grow from startPoint, the
        // corner where they meet.
        for(int j = 0; j < getDepth(view[0]); j++) 
        {
            for (int k = 0; k < getDepth(view[2]); k++) 
            {
                double topleftx = startPointX + (j * xx) + (k * zx);
                double toplefty = startPointY + (j * xy) + (k * zy);

                
                if( topleftx + hunx1 < 0 ||
                    topleftx + hunx0 > xFrame ||
                    toplefty + huny1 < 0 ||
                    toplefty + huny0 > yFrame)
                    continue;
                
                Polygon p = getPoly4(topleftx, 
                        toplefty, 
                        new double[] {0, xx,    xx + zx,    zx}, 
                        new double[] {0, xy,    xy + zy,    zy});

                int f = view[1];
                
                int c = correctStickerU(urReverse, hReverse, f, j, k);
                g2.setColor(IsoCubeSim.colors[c]);
                g2.fill(p); 
                if(!IsoCubeSim.noLines)
                {
                    g2.setColor(Color.BLACK);
                }
                g2.draw(p);

            }
        }
        
        // Box offsets for one tile of the face view[2], spanned by the y and x vectors.
        double hrnx0 = Math.min(0.0, xx) + Math.min(0,  yx);
        double hrnx1 = Math.max(0.0, xx) + Math.max(0,  yx);
        
        double hrny0 = Math.min(0.0, xy) + Math.min(0,  yy);
        double hrny1 = Math.max(0.0, xy) + Math.max(0,  yy);
        
        // Face view[2]: j steps along y and k along x.
        for(int j = 0; j < getDepth(view[1]); j++) 
        {
            for (int k = 0; k < getDepth(view[0]); k++) 
            {
                double topleftx = startPointX + (j * yx) + (k * xx);
                double toplefty = startPointY + (j * yy) + (k * xy);
                
                if( topleftx + hrnx1 < 0 ||
                    topleftx + hrnx0 > xFrame ||
                   toplefty + hrny1 < 0 ||
                    toplefty + hrny0 > yFrame)
                    continue;
                
                Polygon p = getPoly4(topleftx, 
                        toplefty, 
                        new double[] {0, yx,    yx + xx,    xx}, 
                        new double[] {0, yy,    yy + xy,    xy});
                int f = view[2];
                
                // Passes vReverse and urReverse, the two flags that compare view[2] with the other
                // faces.
                int c = correctStickerR(vReverse, urReverse, f, j, k);
                
                g2.setColor(IsoCubeSim.colors[c]);
                g2.fill(p);
                if(!IsoCubeSim.noLines)
                {
                    g2.setColor(Color.BLACK);
                }
                g2.draw(p);
            }
        }
        
        //this draws the reference lines for x, y, z.
        if(IsoCubeSim.guideLines)
        {
            // The guide lines are the two diagonals of each visible face: p1 and p2 for view[0],
            // p3 and p4 for view[1], p5 and p6 for view[2], all drawn in black over the tiles.
            Polygon p1 = getPoly2(startPointX,
                                startPointY,
                                startPointX + (z * zx) + (y * yx),
                                startPointY + (z * zy) + (y * yy));
            Polygon p2 = getPoly2(startPointX + (z * zx),
                                startPointY + (z * zy),
                                startPointX + (y * yx),
                                startPointY + (y * yy));
            Polygon p3 = getPoly2(startPointX,
                                startPointY,
                                startPointX + x * xx + (z * zx),
                                startPointY + x * xy + (z * zy));
            Polygon p4 = getPoly2(startPointX + (x * xx),
                                startPointY + (x * xy),
                                startPointX + (z * zx),
                                startPointY + (z * zy));
            Polygon p5 = getPoly2(startPointX,
                                startPointY,
                                startPointX + (y * yx) + (x * xx),
                                startPointY + (y * yy) + (x * xy));
            Polygon p6 = getPoly2(startPointX + (y * yx),
                                startPointY + (y * yy),
                                startPointX + (x * xx),
                                startPointY + (x * xy));
            g2.setColor(Color.BLACK);
            g2.draw(p1);
            g2.draw(p2);
            g2.draw(p3);
            g2.draw(p4);
            g2.draw(p5);
            g2.draw(p6);

        }
        // The info box is drawn last and filled, so it hides any tiles beneath its 180 by 90 pixel
        // area at the top left.
        Rectangle2D.Double titleBox = new Rectangle2D.Double(-1, -1, 180, 90);

        g2.setColor(bgColor);
        g2.fill(titleBox);
        
        g2.setColor(Color.BLACK);
        g2.draw(titleBox);
        g2.setFont(new Font("Arial", Font.BOLD, 16));
        
        // The suffix names IsoCubeSim.scramble settings 2, 3 and 4; any other setting shows no
        // suffix.
        g2.drawString("Cube: " + IsoCubeSim.x + " x " + IsoCubeSim.y + " x " + IsoCubeSim.z
                + (IsoCubeSim.scramble == 2 ? " HT" : IsoCubeSim.scramble == 3 ? " EO" : IsoCubeSim.scramble == 4 ? " CO" : ""), 10, 20);
        // Only the time line uses labelColor; the colour goes back to black for the lines after
        // it.
        g2.setColor(labelColor);
        g2.drawString(IsoCubeSim.getTime(), 10, 40);
        g2.setColor(Color.BLACK);
        g2.drawString("Moves: " + IsoCubeSim.getMoves(), 10, 60);
        g2.drawString("Moves/sec: " + IsoCubeSim.getTPS(), 10, 80);
    }
    /**
     * Turn a face or layer, or the whole cube if the slice is 0
     * @param move the move holding the face, the slice and the amount
     *             (1 means clockwise 2 means 180 3 means ccw)
     * @param save not used here
     *
     */
    public void move(Move move, boolean save)
    {
        // The Move carries the axis as a slot of view (0 to 2), a slice counted from 1 at that
        // face, and the amount.
        byte axis = move.getFace();
        short slice = move.getSlice();
        byte amount = move.getAmount();
        
        // Slice 0 turns the whole cube: only view changes, no sticker moves and the move counter
        // is not incremented.
        if(slice == 0)
        {
            cubeTurn(axis, amount);    
        }
        else
        {
            setLabelColor(Color.BLACK);
            short sliceStart = slice;
            int sliceEnd = slice;
            // max is the number of layers along the chosen axis.
            int max = getDepth(view[axis]);

            // With multislice, a slice in the near half also turns every layer from the face, and
            // one in the far half every layer to the opposite face. For max 5, slice 2 turns
            // layers 1 to 2, slice 4 turns 4 to 5 and slice 3 turns alone; for max 4, slices 1 and
            // 2 start at 1 and slices 3 and 4 end at 4.
            if(IsoCubeSim.multislice)
            {
                if(slice >= (max + 3) /2)
                    sliceEnd = max;
                if(slice <= (max / 2))
                    sliceStart = 1;                
            }
            
            // view[axis] converts the slot to the face now in that position, so after a whole-cube
            // turn the same axis turns a different face.
            movelet(view[axis], amount, sliceStart, sliceEnd);

            // Only layer turns are counted.
            IsoCubeSim.moveCounter++;
        }
    }
    
    /**
     * Turns the whole cube about one visible axis by permuting view; a face leaving a slot is
     * replaced by its opposite 5 - f. From {0, 1, 2}, axis 0 clockwise gives {0, 3, 1}. An axis or
     * amount outside the listed cases leaves view unchanged.
     */
    private void cubeTurn(int axis, int amount)
    {
        if(axis == 0 && amount == CLOCKWISE)
        {
            int tmp = view[2];
            view[2] = view[1];
            view[1] = 5 - tmp;
                    
        }
        else if(axis == 0 && amount == TURN_180) 
        {
            // A half turn replaces both other visible faces by their opposites.
            view[1] = 5 - view[1];
            view[2] = 5 - view[2];
        }
        else if(axis == 0 && amount == COUNTER)
        {
            int tmp = view[1];
            view[1] = view[2];
            view[2] = 5 - tmp;
        }
        else if(axis == 1 && amount == CLOCKWISE)
        {
            int tmp = view[0];
            view[0] = view[2];
            view[2] = 5 - tmp;
        }
        else if(axis == 1 && amount == TURN_180)
        {
            view[0] = 5 - view[0];
            view[2] = 5 - view[2];
        }
        else if(axis == 1 && amount == COUNTER)
        {
            int tmp = view[2];
            view[2] = view[0];
            view[0] = 5 - tmp;
        }
        else if(axis == 2 && amount == CLOCKWISE)
        {
            int tmp = view[1];
            view[1] = view[0];
            view[0] = 5 - tmp; 
        }
        else if(axis == 2 && amount == TURN_180)
        {
            view[1] = 5 - view[1];
            view[0] = 5 - view[0];
        }
        else if(axis == 2 && amount == COUNTER)
        {
            int tmp = view[0];
            view[0] = view[1];
            view[1] = 5 - tmp;
        }
    }
    
    /**
     * Turns layers start to end, counted from 1 at face. For each layer the stickers on the four
     * faces around the axis are moved, then outer layers also rotate the face grids with turnFace.
     * Only faces 0 to 2 have cycle tables, so faces 3 to 5 are converted first.
     */
    private void movelet(int face, final int amount, int start, int end)
    {
        int adjustedFace = face;
        int adjustedAmount = amount;
        if(face > 2)
        {
            // turn the opposite face the other way round instead
            adjustedAmount = 4 - adjustedAmount;
            
            int tmp = end;
            // The slice range is mirrored onto the opposite face. With depth 5, slices 1..2
            // counted from the opposite face become slices 4..5 counted from face. The old end is
            // kept in tmp because end is overwritten first.
            end = getDepth(face) + 1 - start;
            start = getDepth(face) + 1 - tmp;
            
            // The opposite face 5 - face has the same depth, so max below is unchanged.
            adjustedFace = 5 - face;
        }
        // max is the layer count along this axis; the index max - i - 1 reads layer i from the
        // other side.
        int max = getDepth(adjustedFace);
        
        // i is the layer index from 0, so slices start to end cover i = start - 1 to end - 1.
        for(int i = start - 1; i < end; i++)
        {
            // A half turn swaps opposite side faces pair by pair, and each pair loop runs over
            // that side's own length, so it also fits layers that are not square.
            if(adjustedAmount == TURN_180)
            {
                // Layer i of F: U and D are exchanged, face 1's row i pairing with face 4's column
                // max - i - 1, and likewise R with L.
                if(adjustedFace == FACE_F)
                {
                    for(int j = 0; j < getDepth(2); j++)
                    {
                        stickerSwap(
                            new int[] {1,      i,            j},
                            new int[] {4,      j,            max - i - 1}
                        );
                    }
                    for(int j = 0; j < getDepth(1); j++)
                    {
                        stickerSwap(
                            new int[] {2,      j,            i},
                            new int[] {3,      max - i - 1,  j}
                        );
                        
                    }
                }
                else if(adjustedFace == FACE_U)
                {
                    for(int j = 0; j < getDepth(0); j++)
                    {
                        stickerSwap(
                            new int[] {2,      i,           j},
                            new int[] {3,      j,           max - i - 1}
                            
                        );                    
                    }
                    for(int j = 0; j < getDepth(2); j++)
                    {
                        stickerSwap(
                            new int[] {0,      j,           i},
                            new int[] {5,      max - i - 1, j}       
                        );
                    }
                }
                else if(adjustedFace == FACE_R)
                {
                    for(int j = 0; j < getDepth(1); j++)
                    {
                        stickerSwap(
                            new int[] {0,      i,            j},
                            new int[] {5,      j,            max - i - 1}         
                        );
                    }
                    
                    for(int j = 0; j < getDepth(0); j++)
                    {
                        stickerSwap(
                            new int[] {1,      j,            i},
                            new int[] {4,      max - i - 1,  j}      
                        );               
                    }
                }
            }
            else
            {
                // One length k serves all four faces in each cycle, so the cycle fits only when
                // the layer's two side lengths are equal; scramble picks quarter turns only for
                // such layers.
                int k = getDepth((adjustedFace + 2) % 3);
                if(adjustedFace == FACE_F)
                {
                    for(int j = 0; j < k; j++)
                    {
                        // Each call moves one sticker from each of faces 1, 2, 4 and 3 in the
                        // direction adjustedAmount.
                        stickerSwap(adjustedAmount,
                                new int[] {1,      i,            k - j - 1},
                                new int[] {2,      j,            i},
                                new int[] {4,      k - j - 1,    max - i - 1},
                                new int[] {3,      max - i - 1,  j}
                        );
                    }
                }
                else if(adjustedFace == FACE_U)
                {
                    for(int j = 0; j < k; j++)
                    {
                        stickerSwap(adjustedAmount,
                                new int[] {0,      j,            i},
                                new int[] {3,      k - j - 1,    max - i - 1},
                                new int[] {5,      max - i - 1,  j},
                                new int[] {2,      i,            k - j - 1}
                        );
                    }
                }
                else if(adjustedFace == FACE_R)
                {
                    for(int j = 0; j < k; j++)
                    {
                        stickerSwap(adjustedAmount,
                                new int[] {0,      i,            k - j - 1},
                                new int[] {1,      j,            i},
                                new int[] {5,      k - j - 1,    max - i - 1},
                                new int[] {4,      max - i - 1,  j}
                        );
                    }
                }
            }
                    
        }
        // A range that includes the first layer also turns face's own grid, and one that reaches
        // the last layer turns the opposite face's grid with the amount reversed, because it is
        // seen from the other side.
        if(start == 1)
            turnFace(adjustedFace, adjustedAmount);
        if(end == max)
            turnFace(5 - adjustedFace, 4 - adjustedAmount);
    }
    
    /**
     * Solves the puzzle, then repeats batches of numTurns or numTurns + 1 random layer turns until
     * the result is not solved, so a batch that returns to solved is followed by another.
     */
    public void scramble(int numTurns)
    {
        Random rand = new Random();
        
        int scrambleSet = IsoCubeSim.scramble;
        
        // && binds tighter than ||, so setting 4 falls back to setting 1 when any side is 1, when
        // all three sides are below 4, or when two sides are both 2.
        if(scrambleSet == 4 &&      //falls back to a normal scramble when the edges can't be
               (IsoCubeSim.x == 1    || //kept solved on this cube size
                IsoCubeSim.y == 1    ||
                IsoCubeSim.z == 1    ||
                IsoCubeSim.x < 4     &&
                IsoCubeSim.y < 4     &&
                IsoCubeSim.z < 4     ||
                IsoCubeSim.x == 2    &&
                IsoCubeSim.y == 2    ||
                IsoCubeSim.x == 2    &&
                IsoCubeSim.z == 2    ||
                IsoCubeSim.y == 2    &&
                IsoCubeSim.z == 2))
        {
            scrambleSet = 1;
        }
        
        // The loop condition below relies on this reset to run at least once.
        setToSolved();
        
        while(isSolved())
        {
            int turns = numTurns + rand.nextInt(2);
            for(int i = 0; i < turns; i++)
            {
                // max equals the sum of the three visible depths, because view holds one face per
                // axis.
                int max = IsoCubeSim.x + IsoCubeSim.y + IsoCubeSim.z;

                // layer is in 1..x+y+z. The visible depths add up to the same total, so each layer
                // of every axis is equally likely. The value is split into an axis and a
                // 1-based slice on that axis.
                int layer = rand.nextInt(max);  
                layer = 1 + layer;    
                int slice = 0;
                int axis;
                //adjusts for scale of cube
                if(layer > (getDepth(view[0]) + getDepth(view[1])))
                {
                    // Example: depths 3, 4 and 5 give max 12; layer 9 is past 3 + 4, so it becomes
                    // axis 2, slice 2.
                    axis = 2;
                    slice = (layer - (getDepth(view[0]) + getDepth(view[1])));
                }
                else if(layer > getDepth(view[0]))
                {
                    axis = 1;
                    slice = (layer - getDepth(view[0]));
                }
                else
                {
                    axis = 0;
                    slice = layer;
                }
                // Settings 3 and 4 never turn the exact middle layer of an odd depth: 2 * slice -
                // 1 equals the depth only there, as slice 3 of depth 5. Decrementing i redraws, so
                // the batch keeps its full number of turns.
                if((scrambleSet == 3 || scrambleSet == 4) && (2 * slice - 1 == getDepth(view[axis])))
                {
                    i--;
                    continue;
                }
                
                // A random amount is used only when the face on that axis is square, so the
                // four-way cycle in movelet fits, and never under setting 2; otherwise a half turn
                // is used.
                if(stickers[view[axis]].length == stickers[view[axis]][0].length && scrambleSet != 2)
                {
                    // Going through move applies the multislice widening and increments
                    // IsoCubeSim.moveCounter for each scramble turn.
                    move(new Move(1 + rand.nextInt(3), axis, slice, 0), false);
                }
                else
                {
                    move(new Move(TURN_180, axis, slice, 0), false);
                }
            }
            // After the turns, setting 3 restores the centres and setting 4 restores the edges,
            // so the loop test sees the cube as it is left. Only the other kind of sticker stays
            // scrambled.
            if(scrambleSet == 3)
            {
                setCentersToSolved();
            }
            else if(scrambleSet == 4)
            {
                setEdgesToSolved();
            }
        }
    }
    
    /**
     * Rotates the grid of one face in place. A non-square face can only take a half turn, so a
     * quarter turn on it returns with no change.
     */
    private void turnFace(int face, int amount)
    {
        if(stickers[face].length != stickers[face][0].length && amount != TURN_180)
            return;
        int max;
        if(amount == TURN_180)
        {
            // Half turn: cell (i, j) swaps with (x - i - 1, y - j - 1), a reflection through the
            // face centre. For a 3 by 4 face, rows 0 and 2 swap whole, and the middle row is then
            // reversed below by swapping columns 0 and 3, then 1 and 2.
            int x = stickers[face].length;
            int y = stickers[face][0].length;
            for(int i = 0; i < x / 2; i++)
            {
                for(int j = 0; j < y; j++)
                {
                    stickerSwap(
                            new int[] {face,    i,          j},
                            new int[] {face,    x - i - 1,  y - j - 1}
                    );
                    
                }
            }
            // An odd row count leaves a middle row that pairs with itself; looping only to y / 2
            // stops its pairs from being swapped twice.
            if((x % 2) == 1)
            {
                for(int j = 0; j < y / 2; j++)
                {
                    stickerSwap(
                            new int[] {face,    x / 2,      j},
                            new int[] {face,    x / 2,      y - j - 1}
                    );
                    
                }
            }
        }
        else
        {
            // Quarter turn: starting cells with i below max / 2 and j below max / 2 rounded up
            // cover each 4-cycle once, and the centre of an odd face stays fixed. A 3 by 3 face
            // runs two cycles, from (0,0) and (0,1), moving all eight border cells.
            max = stickers[face].length;

            for(int i = 0 ; i < (max / 2); i++)
            {
                for(int j = 0; j < max / 2 + (max % 2); j++)
                {
                    // 4 - amount reverses the direction relative to the order the four positions
                    // are listed in, so a CLOCKWISE amount runs as a COUNTER cycle of this list.
                    stickerSwap(4 - amount,
                        new int[] {face,      i,             j},
                        new int[] {face,      max - j - 1,   i},
                        new int[] {face,      max - i - 1,   max - j - 1},
                        new int[] {face,      j,             max - i - 1}
                    );
                }
            }
        }
    }
    /**
     * Checks that every face is a single colour by comparing each cell with that face's cell
     * [0][0]; which colour a face has is not checked. The scan continues after a mismatch and
     * returns the combined result.
     */
    public boolean isSolved()
    {
        boolean isSolved = true;
        for(int f = 0; f < 6; f++)
        {
            for(int y = 0; y < stickers[f].length; y++)
            {
                for(int x = 0; x < stickers[f][0].length; x++)
                {
                    if((y == 0) && (x == 0))
                        continue;
                    if(stickers[f][y][x] != stickers[f][0][0])
                    {
                        isSolved = false;
                    }
                }
            }
        }
        return isSolved;
    }
    
    /**
     * stickerSwap
     * Cycles four stickers in the sticker array
     *
     * @param direction integer representing whether this is clockwise, counter-clockwise, or a 180
     * @param c1 first sticker as {face, row, column}
     * @param c2 second sticker as {face, row, column}
     * @param c3 third sticker as {face, row, column}
     * @param c4 fourth sticker as {face, row, column}
     */
    private void stickerSwap(int direction, int[] c1, int[] c2, int[] c3, int[] c4)
    {
        // CLOCKWISE moves the sticker at c1 to c2, c2 to c3, c3 to c4 and c4 to c1; COUNTER moves
        // them the other way; TURN_180 swaps c1 with c3 and c2 with c4. Any other direction
        // changes nothing.
        if(direction == CLOCKWISE)
        {
            // One saved value is enough, because each cell is overwritten only after its value has
            // been read.
            int tmp = stickers[c1[0]][c1[1]][c1[2]];
            
            stickers[c1[0]][c1[1]][c1[2]] = stickers[c4[0]][c4[1]][c4[2]];
            stickers[c4[0]][c4[1]][c4[2]] = stickers[c3[0]][c3[1]][c3[2]];
            stickers[c3[0]][c3[1]][c3[2]] = stickers[c2[0]][c2[1]][c2[2]];
            stickers[c2[0]][c2[1]][c2[2]] = tmp;
        }
        
        else if(direction == TURN_180)
        {
            int tmp1 = stickers[c1[0]][c1[1]][c1[2]];
            
            stickers[c1[0]][c1[1]][c1[2]] = stickers[c3[0]][c3[1]][c3[2]];
            stickers[c3[0]][c3[1]][c3[2]] = tmp1;
            
            int tmp2 = stickers[c2[0]][c2[1]][c2[2]];
            
            stickers[c2[0]][c2[1]][c2[2]] = stickers[c4[0]][c4[1]][c4[2]];
            stickers[c4[0]][c4[1]][c4[2]] = tmp2;
        }
        else if(direction == COUNTER)
        {
            int tmp = stickers[c1[0]][c1[1]][c1[2]];
            
            stickers[c1[0]][c1[1]][c1[2]] = stickers[c2[0]][c2[1]][c2[2]];
            stickers[c2[0]][c2[1]][c2[2]] = stickers[c3[0]][c3[1]][c3[2]];
            stickers[c3[0]][c3[1]][c3[2]] = stickers[c4[0]][c4[1]][c4[2]];
            stickers[c4[0]][c4[1]][c4[2]] = tmp;
        }
    }
    /**
     * Exchanges two stickers; used by the half turns in movelet and turnFace.
     */
    private void stickerSwap(int[] c1, int[] c2)
    {
        int tmp = stickers[c1[0]][c1[1]][c1[2]];
        stickers[c1[0]][c1[1]][c1[2]] = stickers[c2[0]][c2[1]][c2[2]];
        stickers[c2[0]][c2[1]][c2[2]] = tmp;
    }
    
    public void setLabelColor(Color newColor)
    {
        labelColor = newColor;
    }
    /**
     * Same effect as setCubePuzzle; the new projection shows when paintComponent next runs.
     */
    public void changeViewType(boolean newCube)
    {
        cubePuzzle = newCube;
    }
    /**
     * Number of layers along a face's normal: the sum of the three dimensions minus the face's own
     * row and column counts. Face 0 is z by y, so its depth is x, and a face and its opposite
     * return the same value.
     */
    public int getDepth(int which)
    {
        return IsoCubeSim.x + IsoCubeSim.y + IsoCubeSim.z - (stickers[which].length + stickers[which][0].length);
    }
    public void setCubePuzzle(boolean val)
    {
        cubePuzzle = val;
    }
    public boolean isCubePuzzle()
    {
        return cubePuzzle;
    }

    /**
     * Builds a tile's four-corner polygon from a corner (x, y) plus the offset arrays a and b,
     * rounding each vertex to the nearest pixel.
     */
    private Polygon getPoly4(double x, double y, double[] a, double[] b)
    {
        return new Polygon(new int[] { // poly of the parallelogram, when drawing the cube
            (int) Math.round(x + a[0]),
            (int) Math.round(x + a[1]),
            (int) Math.round(x + a[2]),
            (int) Math.round(x + a[3])
        },
        new int[]{
            (int) Math.round(y + b[0]),
            (int) Math.round(y + b[1]),
            (int) Math.round(y + b[2]),
            (int) Math.round(y + b[3]) 
        },
        4);
    }
    private Polygon getPoly2(double x, double y, double x1, double y1)
    {
        return new Polygon(new int[] { // two point poly, used for the guide lines
            (int) Math.round(x),
            (int) Math.round(x1),
        },
        new int[]{
            (int) Math.round(y),
            (int) Math.round(y1),
        },
        2);
    }
    
    /**
     * Zooms in by num steps of 1.25 while keeping the frame centre fixed: the pan is scaled about
     * the centre, then clamped. From an unpanned view, width 800 and num 1 give zoomViewX = 400 *
     * 1.25 - 400 = 100, half the 200 pixels of extra width, which leaves the solid centred.
     */
    public void zoomIn(double num)
    {
        zoomFactor += num;
        zoomViewX = (zoomViewX + (IsoCubeSim.frameWidth / 2.0)) * Math.pow(1.25, num) - IsoCubeSim.frameWidth / 2.0;
        zoomViewY = (zoomViewY + (IsoCubeSim.frameHeight / 2.0)) * Math.pow(1.25, num) - IsoCubeSim.frameHeight / 2.0;
        fixZoom();
    }
    /**
     * Zooms out by num steps; 0.8 is 1 / 1.25, which undoes zoomIn's scaling. At zoomFactor 0 it
     * does nothing.
     */
    public void zoomOut(double num)
    {
        if(zoomFactor <= 0)
            return;
        // Capping num keeps zoomFactor from going below 0.
        if(num > zoomFactor)
            num = zoomFactor;
        zoomFactor -= num;
        zoomViewX = (zoomViewX + (IsoCubeSim.frameWidth / 2.0)) * Math.pow(0.8, num) - IsoCubeSim.frameWidth / 2.0;
        zoomViewY = (zoomViewY + (IsoCubeSim.frameHeight / 2.0)) * Math.pow(0.8, num) - IsoCubeSim.frameHeight / 2.0;
        fixZoom();
    }
    /**
     * Clamps each pan to between 0 and the extra size of the zoomed image; at zoomFactor 0 the
     * upper bound is 0, so both pans become 0.
     */
    public void fixZoom()
    {
        if(zoomViewX < 0)
        {
            zoomViewX = 0;
        }
        if(zoomViewX > IsoCubeSim.frameWidth * (Math.pow(1.25, zoomFactor) - 1))
        {
            zoomViewX = IsoCubeSim.frameWidth * (Math.pow(1.25, zoomFactor) - 1);
        }
        if(zoomViewY < 0)
        {
            zoomViewY = 0;
        }
        if(zoomViewY > IsoCubeSim.frameHeight * (Math.pow(1.25, zoomFactor) - 1))
        {
            zoomViewY = IsoCubeSim.frameHeight * (Math.pow(1.25, zoomFactor) - 1);
        }
    }

}
