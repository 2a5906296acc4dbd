/*
 * Reads an animation pack (xa.ax under the given path) into four tables: images by file name,
 * animations made of frames, frames made of blocks, and cuts that name a source rectangle in one
 * image. The other methods read tables that only LoadAnima fills. A block points at a cut and
 * places it at an offset with a percent scale and alpha, and after loading, each animation gets a
 * bounding box over all its blocks. AnimaAction objects carry the chosen animation, frame and
 * delay counter, which NextFrame or SetFrame advance. The draw methods render one frame block by
 * block through pm3f and load each image the first time it is needed.
 */
package engine.graphics;

import config.GameData;
import config.GmConfig;

import engine.PackageTools;

public class XAnima
{
  /**
   * Counts lazy image loads: DrawAnima and DrawAnimaEx both increment it, and DrawAnimaEx stops
   * loading once it passes 5. Nothing in this class resets it.
   */
  public static int iLoadImageDelay;
  String XANIMAFILE;
  String XIMAGEPATH;
  _ANIMALIST[] animalist;
  boolean bFromSD;
  _CUTLIST[] cutlist;
  int iAnimaCount;
  int iCutCount;
  int iResCount;
  _RESLIST[] reslist;
  /**
   * A scratch action reused by the name-based draw methods, so each such call overwrites it.
   */
  AnimaAction tempAnima = new AnimaAction();
  public M3DFast pm3f;

  public XAnima(M3DFast m3f)
  {
    pm3f = m3f;
  }

  /**
   * Loads every image not yet loaded up front, instead of waiting for the draw methods to load
   * each one on first use.
   */
  public void InitImage( M3DFast m3f)
  {
    for( int i=0;i<iResCount;i++ )
    {
      if( reslist[i].iRid==-1 )
        reslist[i].iRid = m3f.imf.LoadFromFile_Jni_Png( XIMAGEPATH + reslist[i].sResName,-1,bFromSD);
    }
  }

  public boolean LoadAnima(String path,PackageTools pls,boolean bFromPrecomp)
  {
    // The same flag later decides where InitImage and the draw methods load images from; pack
    // files on storage are read with GameData.sSDTo prefixed.
    bFromSD = bFromPrecomp;

    XIMAGEPATH = path+"/";
    XANIMAFILE = path+"/xa.ax";
    if( bFromSD )
    {
      if( !pls.InitDataFromSD( GameData.sSDTo+XANIMAFILE ) )
        return false; //读资源文件失败
    }
    else
      if( !pls.InitDataFromResFile( XANIMAFILE ) )
        return false;//读资源文件失败

    int ap,fp,op,bp;

    //跳过两个文件头字节
    pls.GetNextByte();
    pls.GetNextByte();
    // Each list is prefixed by a short count, in this order: resources, then animations with their
    // frames and blocks, then cuts. Every field must be read in sequence to keep the stream
    // aligned.
    iResCount = pls.GetNextShort();
    reslist = new _RESLIST[iResCount];

    for( ap=0;ap<iResCount;ap++ )
    {
      reslist[ap] = new _RESLIST();
      // The stored id is read only to advance the stream; -1 then marks the image as not loaded,
      // which the draw methods test before loading it.
      reslist[ap].iRid = pls.GetNextShort();
      reslist[ap].sResName = pls.GetNextString();
      reslist[ap].iRid = -1;
    }

    iAnimaCount = pls.GetNextShort();     //动画总数
    animalist = new _ANIMALIST[iAnimaCount];
    for( ap=0;ap<iAnimaCount;ap++ )
    {
      animalist[ap] = new _ANIMALIST();
      animalist[ap].iAnimaId = pls.GetNextShort();
      animalist[ap].sAnimaName = pls.GetNextString();
      animalist[ap].sAnimaDefine = pls.GetNextString();
      animalist[ap].iOx = pls.GetNextShort();
      animalist[ap].iOy = pls.GetNextShort();

      animalist[ap].iScrW =  pls.GetNextShort();
      animalist[ap].iScrH =  pls.GetNextShort();
      animalist[ap].iFrameCount = pls.GetNextShort();
      animalist[ap].framelist = new _FRAMELIST[animalist[ap].iFrameCount];

      for( fp=0;fp<animalist[ap].iFrameCount;fp++ )
      {
        animalist[ap].framelist[fp] = new _FRAMELIST();
        animalist[ap].framelist[fp].iFid = pls.GetNextShort();
        animalist[ap].framelist[fp].iDelay = pls.GetNextShort();
        animalist[ap].framelist[fp].iBlockCount = pls.GetNextShort();
        animalist[ap].framelist[fp].blocklist = new _BLOCKLIST[animalist[ap].framelist[fp].iBlockCount];
        for( op=0;op<animalist[ap].framelist[fp].iBlockCount;op++ )
        {
          animalist[ap].framelist[fp].blocklist[op] = new _BLOCKLIST();
          // iCp indexes cutlist, iMx and iMy are offsets from the draw point, and iSw and iSh are
          // percentages applied to the cut's width and height.
          animalist[ap].framelist[fp].blocklist[op].iCp = pls.GetNextShort();
          animalist[ap].framelist[fp].blocklist[op].iMx = pls.GetNextShort();
          animalist[ap].framelist[fp].blocklist[op].iMy = pls.GetNextShort();
          animalist[ap].framelist[fp].blocklist[op].iSw = pls.GetNextShort();
          animalist[ap].framelist[fp].blocklist[op].iSh = pls.GetNextShort();
          animalist[ap].framelist[fp].blocklist[op].iRa = pls.GetNextShort();
          animalist[ap].framelist[fp].blocklist[op].iAlpha = pls.GetNextShort();
        }
      }
    }

    iCutCount = pls.GetNextShort();
    cutlist = new _CUTLIST[iCutCount];
    for( bp=0;bp<iCutCount;bp++ )
    {
      cutlist[bp] = new _CUTLIST();
      cutlist[bp].iRp = pls.GetNextShort();
      cutlist[bp].iX = pls.GetNextShort();
      cutlist[bp].iY = pls.GetNextShort();
      cutlist[bp].iW = pls.GetNextShort();
      cutlist[bp].iH = pls.GetNextShort();
    }
    
    // This runs as a second pass because block sizes need cutlist, which is read last. rect holds
    // min x, min y, max x and max y over every block of every frame; a block with iSw 50 on a
    // 40-wide cut counts as 20 wide. An animation with no blocks keeps 0xFFFFFF in all four slots,
    // so its width and height come out as 0.
    for( ap=0;ap<iAnimaCount;ap++ )
    {
      animalist[ap].rect[0] = 0xFFFFFF;
      animalist[ap].rect[1] = 0xFFFFFF;
      animalist[ap].rect[2] = 0xFFFFFF;
      animalist[ap].rect[3] = 0xFFFFFF;
      boolean first = true;
      for( fp=0;fp<animalist[ap].iFrameCount;fp++ )
      {
        for( op=0;op<animalist[ap].framelist[fp].iBlockCount;op++ )
        {
        int cp = animalist[ap].framelist[fp].blocklist[op].iCp;
        int x = animalist[ap].framelist[fp].blocklist[op].iMx;
        int y = animalist[ap].framelist[fp].blocklist[op].iMy;
        int w = (int)(0.01f * animalist[ap].framelist[fp].blocklist[op].iSw * cutlist[cp].iW);
        int h = (int)(0.01f * animalist[ap].framelist[fp].blocklist[op].iSh * cutlist[cp].iH);
        if( first )animalist[ap].rect[0] = x; else if( x<animalist[ap].rect[0] ) animalist[ap].rect[0] = x;
        if( first )animalist[ap].rect[2] = x+w; else if( x+w>animalist[ap].rect[2] ) animalist[ap].rect[2] = x+w;
        if( first )animalist[ap].rect[1] = y; else if( y<animalist[ap].rect[1] ) animalist[ap].rect[1] = y;
        if( first )animalist[ap].rect[3] = y+h; else if( y+h>animalist[ap].rect[3] ) animalist[ap].rect[3] = y+h;
        first = false;
        }
      }
    }
    return true;
  }

  public int iAnimaX( AnimaAction aa )
  {
    return animalist[aa.iAnimaPoint].rect[0];
  }
  public int iAnimaY( AnimaAction aa )
  {
    return animalist[aa.iAnimaPoint].rect[1];
  }
  public int iAnimaH( AnimaAction aa )
  {
    // Uses the bounding box built in LoadAnima, which spans all frames rather than the current
    // one.
    return animalist[aa.iAnimaPoint].rect[3]-animalist[aa.iAnimaPoint].rect[1];
  }
  public int iAnimaW( AnimaAction aa )
  {
    return animalist[aa.iAnimaPoint].rect[2]-animalist[aa.iAnimaPoint].rect[0];
  }

  /**
   * Tests a point against the box placed at (ax,ay); points on an edge count as outside, and a
   * null or out-of-range action returns false.
   */
  public boolean bInAnima( AnimaAction aa,int ax,int ay,int mx,int my )
  {
    if( aa==null||aa.iAnimaPoint<0||aa.iAnimaPoint>=iAnimaCount )return false;
    int x1 = animalist[aa.iAnimaPoint].rect[0];
    int y1 = animalist[aa.iAnimaPoint].rect[1];
    int x2 = animalist[aa.iAnimaPoint].rect[2];
    int y2 = animalist[aa.iAnimaPoint].rect[3];
    if( mx>ax+x1&&mx<ax+x2 && my>ay+y1&&my<ay+y2 )
      return true;
    else
      return false;
  }

  public void SetFrame(AnimaAction aa,int tick )
  {
    _ANIMALIST al = animalist[aa.iAnimaPoint];
    int i,j=0,k,m;
    // One cycle lasts the sum of delay+1 over all frames, and the first frame whose running total
    // exceeds tick mod that sum is chosen. Delays of 0 and 2 give a cycle of 4; tick 5 leaves
    // remainder 1, which lands on frame 1.
    for( i=0;i<al.iFrameCount;i++ )
      j += al.framelist[i].iDelay+1;
    // With no frames the cycle is empty; returning here avoids a modulo by zero and leaves the
    // frame unchanged.
    if( j==0 ) return;
    k = tick%j;
    m=0;
    for( i=0;i<al.iFrameCount;i++ )
    {
      m += al.framelist[i].iDelay+1;
      if( m>k )
      {
        aa.iFrame = (short)i;
        return;
      }
    }
  }

  public boolean NextFrame(AnimaAction aa)
  {
    boolean end = false;
    if (aa.iAnimaPoint >= 0) {
      // Each frame stays for delay+1 calls, matching SetFrame: with delay 2 the counter reaches 1,
      // then 2, then 3, which advances.
      aa.iDelay += 1;
      // A stale frame index, for example after switching to a shorter animation, restarts at frame
      // 0.
      if ((aa.iFrame < 0) || (aa.iFrame >= animalist[aa.iAnimaPoint].iFrameCount)) {
        aa.iFrame = 0;
        aa.iDelay = 0;
      }
      if (animalist[aa.iAnimaPoint].iFrameCount != 0) {
        if (aa.iDelay > animalist[aa.iAnimaPoint].framelist[aa.iFrame].iDelay) {
          aa.iDelay = 0;
          aa.iFrame++;
          if (aa.iFrame >= animalist[aa.iAnimaPoint].iFrameCount) {
            aa.iFrame = 0;
            // Returns true on the call that wraps back to frame 0, signalling a completed loop.
            end = true;
          }
        }
      }
    }
    return end;
  }
  public AnimaAction InitAnimaWithName(String sAnima,AnimaAction aa )
  {
    if( aa==null ) aa = new AnimaAction();
    // Starts at 0, so a missing name falls back to the first animation; a miss is marked by iDelay
    // -1, while iFrame keeps its old value.
    aa.iAnimaPoint = 0;
    aa.xani = this;
    for( int i=0;i<iAnimaCount;i++ )
    {
      if(animalist[i].sAnimaName.compareTo(sAnima)==0)
      {
        aa.iAnimaPoint = (short)i;
        aa.iAnimaOffset = 0;
        aa.iFrame = 0;
        aa.iDelay = 0;
        return aa;
      }
    }
    aa.iDelay = -1;
    return aa;
  }

  public void InitAnimaWithDefine( String sdef,AnimaAction aa)
  {
    // Unlike InitAnimaWithName, a miss leaves index 0 with the other fields untouched, and xani is
    // not set.
    aa.iAnimaPoint = 0;
    for( int i=0;i<iAnimaCount;i++ )
    {
      if(animalist[i].sAnimaDefine.compareTo(sdef)==0)
      {
        aa.iAnimaPoint = (short)i;
        aa.iAnimaOffset = 0;
        aa.iFrame = 0;
        aa.iDelay = 0;
        break;
      }
    }
  }

  public void DrawAnima( int dx,int dy,String sAnima,int iFrame )
  {
    InitAnimaWithName( sAnima,tempAnima );
    DrawAnima( dx,dy,tempAnima.iAnimaPoint,iFrame );
  }

  public void DrawAnima(int dx, int dy, int ap, int fp)
  {
    int x = dx;
    int y = dy;
    int m, n;
    if ((ap < 0) || (ap >= this.iAnimaCount) || (fp < 0)) {
      return;
    }
    // The assignment inside the test wraps fp, so frame 5 of a 3-frame animation draws frame 2.
    if ((this.animalist[ap].iFrameCount > 0) && (this.animalist[ap].framelist[(fp %= this.animalist[ap].iFrameCount)].iBlockCount > 0))
    {
      for (int i = 0; i < this.animalist[ap].framelist[fp].iBlockCount; i++)
      {
        int cp = this.animalist[ap].framelist[fp].blocklist[i].iCp;
        m = x + this.animalist[ap].framelist[fp].blocklist[i].iMx;
        n = y + this.animalist[ap].framelist[fp].blocklist[i].iMy;
        // Skips blocks that start past the right or bottom of the screen, and blocks whose scaled
        // right or bottom edge is at or left of 0.
        if ((m > GmConfig.SCRW) || (n > GmConfig.SCRH))
          continue;
        if ((m + (this.cutlist[cp].iW * this.animalist[ap].framelist[fp].blocklist[i].iSw) / 100 <= 0) || (n + (this.cutlist[cp].iH * this.animalist[ap].framelist[fp].blocklist[i].iSh) / 100 <= 0))
          continue;
        if (this.reslist[this.cutlist[cp].iRp].iRid == -1)
        {
          iLoadImageDelay += 1;
          this.reslist[this.cutlist[cp].iRp].iRid = this.pm3f.imf.LoadFromFile_Jni_Png(this.XIMAGEPATH + this.reslist[this.cutlist[cp].iRp].sResName, -1, this.bFromSD);
        }

        // Block alpha is rescaled so that 100 becomes 101; iSw and iSh are passed as fractions.
        this.pm3f.DrawImageEx(0, m, n, this.reslist[this.cutlist[cp].iRp].iRid, this.cutlist[cp].iX, this.cutlist[cp].iY, this.cutlist[cp].iW, this.cutlist[cp].iH, (this.animalist[ap].framelist[fp].blocklist[i].iAlpha * 101) / 100, 0.01F * this.animalist[ap].framelist[fp].blocklist[i].iSw, 0.01F * this.animalist[ap].framelist[fp].blocklist[i].iSh, this.animalist[ap].framelist[fp].blocklist[i].iRa, -1, -1);
      }
    }
  }
 
  public void DrawAnimaWithClip( int dx,int dy,int ap,int fp,int iClipSX,int iClipSY,int iClipDX,int iClipDY  )
  {
    int x = dx;
    int y = dy;
    int m,n;
    if( ap<0||ap>=iAnimaCount||fp<0 )return;
    if(animalist[ap].iFrameCount<=0 || animalist[ap].framelist[fp%=animalist[ap].iFrameCount].iBlockCount<=0
      )return;


    for( int i=0;i<animalist[ap].framelist[fp].iBlockCount;i++ )
    {
      int cp = animalist[ap].framelist[fp].blocklist[i].iCp;
      if( reslist[cutlist[cp].iRp].iRid==-1 )
      {
        reslist[cutlist[cp].iRp].iRid =
          pm3f.imf.LoadFromFile_Jni_Png( XIMAGEPATH + reslist[cutlist[cp].iRp].sResName,-1,bFromSD);
      }

      m = x + animalist[ap].framelist[fp].blocklist[i].iMx;
      n = y + animalist[ap].framelist[fp].blocklist[i].iMy;
      int sx = cutlist[cp].iX;
      int sy = cutlist[cp].iY;
      int sw = cutlist[cp].iW;
      int sh = cutlist[cp].iH;

      // Clips in screen space by moving the source origin and shrinking the source size: with m at
      // 90, a clip left of 100 and a cut at x 0 that is 40 wide, the source starts at 10 with
      // width 30 and is drawn at 100.
      if( m<iClipSX ){ sx+=iClipSX-m; sw-=iClipSX-m; m=iClipSX; } //超左
      if( n<iClipSY ){ sy+=iClipSY-n; sh-=iClipSY-n; n=iClipSY; } //超上
      if( m+sw>iClipDX ){ sw=iClipDX-m; } //超右
      if( n+sh>iClipDY ){ sh=iClipDY-n; } //超下
      if( sw<=0||sh<=0 )continue; //完全在裁剪区外

      // Alpha is fixed at 101 here, so block alpha is not applied.
      pm3f.DrawImageEx( 0,m,n,reslist[cutlist[cp].iRp].iRid,
        sx,sy,
        sw,sh,
        101,
        0.01f*animalist[ap].framelist[fp].blocklist[i].iSw,0.01f*animalist[ap].framelist[fp].blocklist[i].iSh,
        animalist[ap].framelist[fp].blocklist[i].iRa,-1,-1);
    }
  }

  public void DrawAnima( int dx,int dy,AnimaAction aa)
  {
    DrawAnima( dx,dy,aa.iAnimaPoint,aa.iFrame);
  }

  public void DrawAnimaEx(int dx, int dy, String sAnima,int iFrame, int iAlpha, float fSw, float fSh, int iRa, int iRatX, int iRatY)
  {
    InitAnimaWithName(sAnima,tempAnima);
    DrawAnimaEx(dx, dy, tempAnima.iAnimaPoint, iFrame,iAlpha, fSw, fSh, iRa, iRatX, iRatY);
  }

  public void DrawAnimaEx(int dx, int dy, AnimaAction aa, int iAlpha, float fSw, float fSh, int iRa, int iRatX, int iRatY)
  {
    DrawAnimaEx(dx, dy, aa.iAnimaPoint, aa.iFrame, iAlpha, fSw, fSh, iRa, iRatX, iRatY);
  }

  public void DrawAnimaEx(int dx,int dy,int ap,int fp, int iAlpha, float fSw, float fSh, int iRa, int iRatX, int iRatY)
  {
    int m,n;
    int x = dx;
    int y = dy;
    if( ap<0||ap>=iAnimaCount||fp<0 )return;
    if(animalist[ap].iFrameCount<=0 || animalist[ap].framelist[fp%=animalist[ap].iFrameCount].iBlockCount<=0
      )return;

    for( int i=0;i<animalist[ap].framelist[fp].iBlockCount;i++ )
    {
      int cp = animalist[ap].framelist[fp].blocklist[i].iCp;

      // Block offsets scale with the animation, so a block 10 pixels to the right, drawn with fSw
      // 2, lands 20 pixels to the right.
      m = (int)(x + fSw * animalist[ap].framelist[fp].blocklist[i].iMx);
      n = (int)(y + fSh * animalist[ap].framelist[fp].blocklist[i].iMy);
      if( m>GmConfig.SCRW||n>GmConfig.SCRH )
        continue;
      if( m+(cutlist[cp].iW*fSw*animalist[ap].framelist[fp].blocklist[i].iSw)/100<=0||
          n+(cutlist[cp].iH*fSh*animalist[ap].framelist[fp].blocklist[i].iSh)/100<=0
        )continue;

      if( reslist[cutlist[cp].iRp].iRid==-1 )
      {
        // Once the shared load counter passes 5, the whole call returns, leaving this block and
        // the rest of the frame undrawn instead of loading another image.
        if( iLoadImageDelay>5 )
          return;
        iLoadImageDelay++;
        reslist[cutlist[cp].iRp].iRid =
          pm3f.imf.LoadFromFile_Jni_Png( XIMAGEPATH + reslist[cutlist[cp].iRp].sResName,-1,bFromSD);
      }

      // Alpha combines as percentages, so a caller alpha of 50 with block alpha 100 gives 50;
      // scale multiplies the block percentage by the caller's factor, and the two iRa values are
      // summed.
      pm3f.DrawImageEx( 0,m,n,reslist[cutlist[cp].iRp].iRid,
        cutlist[cp].iX,cutlist[cp].iY,
        cutlist[cp].iW,cutlist[cp].iH,
        (iAlpha * animalist[ap].framelist[fp].blocklist[i].iAlpha)/100,
        0.01f*animalist[ap].framelist[fp].blocklist[i].iSw*fSw,0.01f*animalist[ap].framelist[fp].blocklist[i].iSh*fSh,
        iRa + animalist[ap].framelist[fp].blocklist[i].iRa,iRatX,iRatY);
    }
  }

}
