/*
 * Builds one chat room icon of the configured size from up to four images. The URL path loads each
 * image synchronously through Glide and passes the list to combineImageBitmap. That method picks a
 * layout by the number of slots: one full image, two vertical halves, one top half over two bottom
 * quarters, or a 2x2 grid. Empty or failed slots fall back to emptyImageResId when the pieces are
 * resized. The optional listener is told each stage, and all input bitmaps are recycled once
 * combining ends.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.model.GlideUrl;
import com.jalvenix.bizbox.oneffice.phone.glide.CustomCommonGlideModule;
import com.jalvenix.bizbox.oneffice.phone.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ChatRoomIconCombine {
	/**
	 * [ENG] 1:1, 1:N, Maximum number of image links to create image area in group chat room
	 * [KOR] 1:1, 1:N, 그룹 채팅방 image 영역을 만들기 위해 필요한 image link 최대수
	 */
	public static final int MAX_SHOW_COUNT  = 4;
	
	/**
	 * Used to build Glide requests and to look up drawables by resource ID.
	 */
	private Context context;
	private OnChatRoomIconCombineListener listener;
	
	/**
	 * Output bitmap size, also used as Glide's requested load size.
	 */
	private int width  = 10;
	private int height = 10;
	/**
	 * A value of 0 means no fallback image, so null slots are left blank.
	 */
	private int emptyImageResId = 0;

	/**
	 * Called in the order download start, download end, combine start, combine finish. An early
	 * rejection reports an exception and then finish with null.
	 */
	public interface OnChatRoomIconCombineListener {
		void onImageDownloadStart(List<String> listImageUrl);
		void onImageDownloadEnd(ArrayList<Bitmap> listBitmap);
		void onImageCombineStart(List<Bitmap> listBitmap);
		
		void onImageCombineFinish(Bitmap bitmap);
		void onImageCombineException(Exception e);
	}
	
	public ChatRoomIconCombine(Context context, int width, int height, OnChatRoomIconCombineListener listener) {
		this.context = context;
		setSize(width, height);
		setOnChatRoomIconCombineListener(listener);
	}
	
	public ChatRoomIconCombine(Context context, int width, int height) {
		this(context, width, height, null);
	}
	
	public void setOnChatRoomIconCombineListener(OnChatRoomIconCombineListener listener) {
		this.listener = listener;
	}
	
	/**
	 * [ENG] Displays an error icon.
	 * [KOR] 에러 아이콘을 설정합니다.
	 * @param emptyImageResId : Icon Resource ID
	 */
	public void setEmptyImageResId(int emptyImageResId) {
		this.emptyImageResId = emptyImageResId;
	}

	public Bitmap combineImagePath(Resources resources, List<String> listImageUrl) {
		return combineImagePath(resources, listImageUrl, null, null, null, null);
	}
	
	public Bitmap combineImagePath(Resources resources, List<String> listImageUrl, BitmapFactory.Options options) {
		return combineImagePath(resources, listImageUrl, options, null, null, null);
	}
	
	/**
	 * IDs of zero or below are replaced by emptyImageResId, and any still not positive become
	 * null. For example, resId1 = 0 with emptyImageResId = 0 gives a null first drawable.
	 */
	public Bitmap combineImagePath(Resources resources, List<String> listImageUrl, BitmapFactory.Options options, int resId1, int resId2, int resId3) {
		if(resId1 <= 0) { resId1 = emptyImageResId; }
		if(resId2 <= 0) { resId2 = emptyImageResId; }
		if(resId3 <= 0) { resId3 = emptyImageResId; }
		
		return combineImagePath(resources
							  , listImageUrl
							  , options
							  , resId1 > 0 ? context.getResources().getDrawable(resId1) : null
							  , resId2 > 0 ? context.getResources().getDrawable(resId2) : null
							  , resId3 > 0 ? context.getResources().getDrawable(resId3) : null);
	}
	
	/**
	 * [ENG] Combines multiple images and creates 1 image.
	 * [KOR] 다수의 image를 합쳐 1개의 image를 생성합니다.
	 * @param resources    : Resources instance.
	 * @param listImageUrl : Multiple image URLs.
	 * @param options	   : Not used for decoding.
	 * @param emptyIcon1   : Not used.
	 * @param emptyIcon2   : Not used.
	 * @param emptyIcon3   : Not used.
	 * @return combined image, or null on failure
	 */
	public Bitmap combineImagePath(Resources resources, List<String> listImageUrl, BitmapFactory.Options options, Drawable emptyIcon1, Drawable emptyIcon2, Drawable emptyIcon3) {  
		// An empty or null list is rejected before any Glide request is made.
		if(listImageUrl == null || listImageUrl.isEmpty()) {
			if(listener != null) {
				listener.onImageCombineException(new IllegalArgumentException("listImageUrl is wrong~!"
							 											    + " (listImageUrl : " +  listImageUrl + ")"));
				listener.onImageCombineFinish(null);
			}
			return null;
		}
		
		ArrayList<Bitmap> listBitmap  = new ArrayList<>();
		Bitmap mCacheImg  = null;
		
		// Default options are only built when the caller passed none.
		if(options == null) {
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;  
	        options.inPurgeable 	  = true;
	        options.inSampleSize      = 1;
		}
        
		if(listener != null) { listener.onImageDownloadStart(listImageUrl); }
		
		int count = 0;
		
		for(String url : listImageUrl) {
			// 이전 항목의 이미지가 다시 들어가지 않도록 초기화
			mCacheImg  = null;
			
			// A null or empty URL still adds a null slot, so the slot count and the layout follow
			// the number of URLs processed.
			if(url != null && url.length() != 0) {
				try {
					GlideUrl glideUrl  = CustomCommonGlideModule.getRequestGlideUrl(context, url.trim());
					// Blocks the calling thread until Glide delivers a bitmap scaled to width x
					// height. A failed load surfaces as ExecutionException, which leaves the slot
					// null.
					mCacheImg = 
							 GlideApp
							.with(context)
							.asBitmap()
			                .load(glideUrl)
							.skipMemoryCache(true) // 결합되기 전 개채에서 drawable의 메모리캐시는 비활성화
							.placeholder(emptyImageResId)
							.error      (emptyImageResId)
							.submit(width, height)
							.get()
		                	;
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag so the caller can still see it. The loop itself
					// carries on.
					Thread.currentThread().interrupt();
				}
			}
            
            listBitmap.add(mCacheImg);
			// Caps the slots at MAX_SHOW_COUNT, so six URLs give four slots and the last two are
			// never requested.
			if(++count == MAX_SHOW_COUNT) { break; }
		}
		
		if(listener != null) { listener.onImageDownloadEnd(listBitmap); }
		
		return combineImageBitmap(resources, listBitmap);
	}
	
	public Bitmap combineImageBitmap(Resources resources, List<Bitmap> listBitmap) {
		if(listBitmap == null || listBitmap.isEmpty()) {
			if(listener != null) {
				listener.onImageCombineException(new IllegalArgumentException("listBitmap is wrong~!"
							 											    + " (listBitmap : " +  listBitmap + ")"));
				listener.onImageCombineFinish(null);
			}
			return null;
		}
		
		// A zero size would make Bitmap.createBitmap fail, so it is rejected here with the same
		// exception-then-finish sequence.
		if(width == 0 || height == 0) {
			if(listener != null) {
				listener.onImageCombineException(new IllegalArgumentException("(this.width = " + width + ", this.height = " + height +  ")"));
				listener.onImageCombineFinish(null);
			}
			return null;
		}
		
		if(listener != null) { listener.onImageCombineStart(listBitmap); }
		Bitmap    mCacheImg  = null;
		
		try {
			// ARGB_8888 keeps transparency on the canvas, unlike the RGB_565 decode default.
			mCacheImg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			
			Canvas canvas    = new Canvas(mCacheImg);
			
			int size = listBitmap.size();
			if(size == 1) {
				Bitmap resizedBitmap = getResizedBitmap(resources, listBitmap.get(0), mCacheImg.getWidth(), mCacheImg.getHeight());
				if(resizedBitmap != null) {
					canvas.drawBitmap(resizedBitmap, 0, 0, null);
					// The pixels are already copied onto the canvas, so the resized copy can be
					// freed at once.
					resizedBitmap.recycle();
				}
			} else if(size == 2) { // | 모양으로 만든다.
				// Each image is scaled to the full canvas, and then its central vertical strip is
				// copied into one half. With width 100, stretch is 25, so source x 25..75 lands in
				// 0..50 or 50..100 without further scaling.
				int stretch   = mCacheImg.getWidth()/4;
				
				Bitmap resizedBitmap = getResizedBitmap(resources, listBitmap.get(0), mCacheImg.getWidth(), mCacheImg.getHeight());
				if(resizedBitmap != null) {
					canvas.drawBitmap(resizedBitmap,
										   new Rect(stretch, 0, mCacheImg.getWidth()/2 + stretch, mCacheImg.getHeight() + 0),
										   new Rect(0, 0, mCacheImg.getWidth()/2, mCacheImg.getHeight()), null);
					resizedBitmap.recycle();
				}
				
				Bitmap resizedBitmap1 = getResizedBitmap(resources, listBitmap.get(1), mCacheImg.getWidth(), mCacheImg.getHeight());
				if(resizedBitmap1 != null) {
					canvas.drawBitmap(resizedBitmap1,
										   new Rect(stretch, 0, mCacheImg.getWidth()/2 + stretch, mCacheImg.getHeight() + 0),
										   new Rect(mCacheImg.getWidth()/2, 0, mCacheImg.getWidth(), mCacheImg.getHeight()), null);
					resizedBitmap1.recycle();
				}
				
				
			} else if(size == 3) { // 위쪽 1개, 아래쪽 2개로 나눈다.
				// The top image is scaled to the full canvas, and its central horizontal band from
				// h/4 to 3h/4 fills the top half. The two bottom images are scaled to quarter size
				// and drawn whole.
				int stretch   = mCacheImg.getHeight()/4;
				
				Bitmap resizedBitmap = getResizedBitmap(resources, listBitmap.get(0), mCacheImg.getWidth(), mCacheImg.getHeight());
				if(resizedBitmap != null) {
					canvas.drawBitmap(resizedBitmap,
										   new Rect(0, stretch, mCacheImg.getWidth() + 0, mCacheImg.getHeight()/2 + stretch),
										   new Rect(0, 0, mCacheImg.getWidth(), mCacheImg.getHeight()/2), null);
					resizedBitmap.recycle();
				}
				
				Bitmap resizedBitmap1 = getResizedBitmap(resources, listBitmap.get(1), mCacheImg.getWidth()/2, mCacheImg.getHeight()/2);
				if(resizedBitmap1 != null) {
					canvas.drawBitmap(resizedBitmap1,
										   new Rect(0, 0, mCacheImg.getWidth()/2 + 0, mCacheImg.getHeight()/2 + 0),
										   new Rect(0, mCacheImg.getHeight()/2, mCacheImg.getWidth()/2, mCacheImg.getHeight()), null);
					resizedBitmap1.recycle();
				}
				
				Bitmap resizedBitmap2 = getResizedBitmap(resources, listBitmap.get(2), mCacheImg.getWidth()/2, mCacheImg.getHeight()/2);
				if(resizedBitmap2 != null) {
					canvas.drawBitmap(resizedBitmap2,
										   new Rect(0, 0, mCacheImg.getWidth()/2 + 0, mCacheImg.getHeight()/2 + 0),
										   new Rect(mCacheImg.getWidth()/2, mCacheImg.getHeight()/2, mCacheImg.getWidth(), mCacheImg.getHeight()), null);
					resizedBitmap2.recycle();
				}
			} else if(size >= 4) { // 2x2 격자로 만든다.
				// Only the first four slots are drawn, one per quadrant, each scaled to a quarter
				// of the canvas. Any extra slots are still recycled in finally.
				Bitmap resizedBitmap = getResizedBitmap(resources, listBitmap.get(0), mCacheImg.getWidth()/2, mCacheImg.getHeight()/2);
				if(resizedBitmap != null) {
					canvas.drawBitmap(resizedBitmap,
										   new Rect(0, 0, mCacheImg.getWidth()/2 + 0, mCacheImg.getHeight()/2 + 0),
										   new Rect(0, 0, mCacheImg.getWidth()/2, mCacheImg.getHeight()/2), null);
					resizedBitmap.recycle();
				}
				
				Bitmap resizedBitmap1 = getResizedBitmap(resources, listBitmap.get(1), mCacheImg.getWidth()/2, mCacheImg.getHeight()/2);
				if(resizedBitmap1 != null) {
					canvas.drawBitmap(resizedBitmap1,
										   new Rect(0, 0, mCacheImg.getWidth()/2 + 0, mCacheImg.getHeight()/2 + 0),
										   new Rect(mCacheImg.getWidth()/2, 0, mCacheImg.getWidth(), mCacheImg.getHeight()/2), null);
					resizedBitmap1.recycle();
				}
				
				Bitmap resizedBitmap2 = getResizedBitmap(resources, listBitmap.get(2), mCacheImg.getWidth()/2, mCacheImg.getHeight()/2);
				if(resizedBitmap2 != null) {
					canvas.drawBitmap(resizedBitmap2,
										   new Rect(0, 0, mCacheImg.getWidth()/2 + 0, mCacheImg.getHeight()/2 + 0),
										   new Rect(0, mCacheImg.getHeight()/2, mCacheImg.getWidth()/2, mCacheImg.getHeight()), null);
					resizedBitmap2.recycle();
				}
				
				Bitmap resizedBitmap3 = getResizedBitmap(resources, listBitmap.get(3), mCacheImg.getWidth()/2, mCacheImg.getHeight()/2);
				if(resizedBitmap3 != null) {
					canvas.drawBitmap(resizedBitmap3,
										   new Rect(0, 0, mCacheImg.getWidth()/2 + 0, mCacheImg.getHeight()/2 + 0),
										   new Rect(mCacheImg.getWidth()/2, mCacheImg.getHeight()/2, mCacheImg.getWidth(), mCacheImg.getHeight()), 
										   null);
					resizedBitmap3.recycle();
				}
			}
			// Returning here still runs finally, so the sources are recycled and the finish
			// callback fires with the finished bitmap.
			return mCacheImg;
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null) { listener.onImageCombineException(e); }
		} finally {
			// Every bitmap in the list is recycled, including ones a caller passed in directly, so
			// callers must not use them afterwards.
			if(listBitmap != null && !listBitmap.isEmpty()) {
				for(Bitmap bm : listBitmap) {
					if(bm == null) {
						continue;
					}
					bm.recycle();
				}
            }

			// Fires on both success and exception paths, with whatever bitmap exists at that
			// point.
			if(listener != null) { listener.onImageCombineFinish(mCacheImg); }
		}
		
		// 그리는 도중 예외가 나면 지금까지 그려진 결과를 반환한다.
		return mCacheImg;
	}
	
	/**
	 * Scales bm independently on each axis to the requested size. For example, 200x100 to 50x50
	 * gives scales of 0.25 and 0.5. A null bm is replaced by the decoded emptyImageResId, and null
	 * is returned if that also fails.
	 */
	public Bitmap getResizedBitmap(Resources resources, Bitmap bm, int newWidth, int newHeight) {

		if(bm == null) {
			bm = BitmapFactory.decodeResource(resources, emptyImageResId);
		}
		
		if(bm == null) { return null; }
		
		int width  = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth  = ((float) newWidth)  / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleWidth, scaleHeight);

	    // "RECREATE" THE NEW BITMAP
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	    // Bitmap.createBitmap can hand back the source itself when no change is needed, so the
	    // source is recycled only when a new bitmap was made.
	    if(bm != null && bm != resizedBitmap) {
	    	bm.recycle();
	    }
	    
	    return resizedBitmap;
	}
	
	/**
	 * Paints a gray filled oval, then draws the bitmap with SRC_IN so only pixels inside the oval
	 * stay and the corners become transparent. The input bitmap is recycled and must not be used
	 * afterwards.
	 */
	public Bitmap getRoundedBitmap(Bitmap bitmap) {
		if(bitmap == null) {
			return null;
		}
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final int color = Color.GRAY;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);

	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawOval(rectF, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    bitmap.recycle();

	    return output;
	}
	
	/**
	 * Sets both the combined output size and the size Glide is asked to load each image at.
	 */
	public void setSize(int width, int height) {
		if(width <= 0) {
			new IllegalArgumentException("width is wrong~!! (width : " + width + ")");
		}

		if(height <= 0) {
			new IllegalArgumentException("height is wrong~!! (height : " + width + ")");
		}
		
		this.width  = width;
		this.height = height;
	}
}
