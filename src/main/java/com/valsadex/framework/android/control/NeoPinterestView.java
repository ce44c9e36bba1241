/*
 * Lays images out in equal-width columns inside a vertical scroll view. addItem queues image
 * paths, and drawView builds rowcount empty columns and starts one background download per item.
 * Every finished download rebuilds the whole layout, placing downloaded images in list order into
 * the currently shortest column and tracking column heights in rowList. Call setrowcount with a
 * positive count, and setPadding or setViewWidth if needed, before drawView, because both column
 * creation and image scaling read these values.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valsadex.framework.android.ImageDownloader;

import java.util.ArrayList;

public class NeoPinterestView extends ScrollView {
	LinearLayout parentLayout;
	LinearLayout.LayoutParams llp;
	int rowcount = 0;
	int padding = 0;
	int viewWidth = 0;
	private OnClickListener onClickListener = null;
	private Context context ;
	private ArrayList<Pinter> pinterList ;
	private ArrayList<RowInfo> rowList;
	ImageDownloadAsyncTask ast;
	NeoPinterestView thisView;
	
	public NeoPinterestView(Context context) {
		super(context);
		this.context = context;

		pinterList = new ArrayList<Pinter>();
		rowList = new ArrayList<RowInfo>();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // viewWidth is computed once, while padding is still 0. A later setPadding does not change
        // it, but setViewWidth can.
        viewWidth = wm.getDefaultDisplay().getWidth() - padding*2;
        
        thisView = this;
	}


	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	
	/**
	 * The listener is not registered on the scroll view itself; it is stored and attached to each
	 * image view that binding creates.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}


	public void initialization(){	
		
    	llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		parentLayout = new LinearLayout(context);
		parentLayout.setLayoutParams(llp);
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		llp.weight = 1f;
		for(int i=0; i<rowcount; i++){
			LinearLayout childLayout = new LinearLayout(context);
			childLayout.setLayoutParams(llp);
			childLayout.setOrientation(LinearLayout.VERTICAL);
			rowList.add(new RowInfo(childLayout,0));
		}
	}
	
	public void bindLayout(){
		int index = 0;
		int size = pinterList.size();
		
		if(pinterList == null || size == 0) return ;
		
		while(index < size){
			Pinter pinter = pinterList.get(index);
			// Each item's tag is replaced with its list index, so image clicks see the index
			// rather than the tag given to addItem.
			pinter.setTag(new StringBuilder().append(index).toString());
			
			
			// Only the most recent task stays referenced in ast. Each task calls binding when its
			// image arrives.
			ast = new ImageDownloadAsyncTask(pinter);				
			ast.execute(null, null, null);
			index++;
		}
		
	}
	
	/**
	 * Detaches every view and resets each column height to zero, so binding can lay the items out
	 * again from empty columns.
	 */
	public void removeLayout(){
		int row=0;
		this.removeAllViews();
		parentLayout.removeAllViews();
		
		int rowSize = rowList.size();
		while(row < rowSize){
			rowList.get(row).getChild().removeAllViews();
			rowList.get(row).setHeight(0);
			row++;
		}		
	}
	
	public void binding(){
		int row = 0;
		int index = 0;
		int size = pinterList.size();
		int rowSize;
		
		if(pinterList == null || size == 0) return ;
		this.removeLayout();		
		
		Pinter pinter;
		while(index < size){
			pinter = pinterList.get(index);
			
			// stop at the first image that has not been downloaded yet
			if(pinter.getImage() == null)
				break;
			
			
			// The first image always goes into column 0. Later ones go to the shortest column,
			// which keeps the heights balanced.
			if(index != 0){
				row = this.checkShortestRow();
			}
				
			RowInfo row_info = rowList.get(row);
			row_info.setHeight(row_info.getHeight()+ this.addLayout(row_info.getChild(), pinter));
			index++;
		}
		
		rowSize = rowList.size();
		row = 0;
		while(row < rowSize){
			parentLayout.addView(rowList.get(row).getChild());
			row++;
		}
		
		
		this.addView(parentLayout);
	}
	
	public int addLayout(LinearLayout parentLayout, Pinter pinter){
		ImageView iv ;
		
		Bitmap bitmap = pinter.getImage();
		String tag = pinter.getTag();
		
		int viewHeight = bitmap.getHeight();
					
		iv = new ImageView(context);
        iv.setImageBitmap(bitmap);
        iv.setTag(tag);
        iv.setPadding(padding, padding, padding, padding);
        iv.setOnClickListener(onClickListener);
        parentLayout.addView( iv );
		
		return viewHeight;
	}
	
	public void addItem(String imagePath, String tag){
		pinterList.add(new Pinter(imagePath, tag));
	}
	
 	/**
 	 * Ties go to the later column because of >=, so heights 300, 200, 200 return 2.
 	 */
 	public int checkShortestRow(){
		int temp = rowList.get(0).getHeight();
		int count = 0;
		int height = 0;
		int i = 0;
		while(i < rowList.size()) {
			height = rowList.get(i).getHeight();
			if(temp >= height){
				temp = height;
				count = i;
			}
			i ++;
	    }
		return count;
	}	

	public void drawView(){
		initialization();		
		bindLayout();
	}
	
	/**
	 * Starts over with fresh columns and runs a new download for every item.
	 */
	public void reloaddata(){
		this.removeAllViews();
		if(parentLayout != null){
			parentLayout.removeAllViews();
		}
		rowList = new ArrayList<RowInfo>();
		drawView();
	}
	
	/**
	 * Also drops every queued item. parentLayout must already exist, so drawView has to have run
	 * first.
	 */
	public void removeAll(){
		this.removeAllViews();
		parentLayout.removeAllViews();
		rowList = new ArrayList<RowInfo>();
		pinterList = new ArrayList<Pinter>();
	}
	
	public void setrowcount(int count){
		rowcount = count;
	}
	public int getrowcount(){
		return rowcount;
	}
	 
	public void setViewWidth(int width){
		viewWidth = width;
	}
	/**
	 * Overloads View.setPadding with a single value that only sets the per-image padding and the
	 * resize margin. The scroll view's own padding is untouched.
	 */
	public void setPadding(int padding){
		this.padding = padding;
	}
	
	public class RowInfo{
		private LinearLayout child;		
		private int height = 0;
		
		public RowInfo(LinearLayout ll, int h){
			this.child = ll;  
			this.height = h;
		}
		
		public LinearLayout getChild() {
			return child;
		}
	
		public void setChild(LinearLayout child) {
			this.child = child;
		}
		
		public int getHeight() {
			return height;
		}
	
		public void setHeight(int height) {
			this.height = height;
		}
	}
	
	public class Pinter{
		private Bitmap image = null;
		private String imagePath = "";			
		private String tag = "";

		public Pinter(String imagePath, String tag){
			this.imagePath = imagePath;
			this.tag = tag;
		}

		public String getTag(){
			return this.tag;
		}
		
		public void setTag(String tag){
			this.tag = tag;
		}		
		
		public Bitmap getImage(){
			return this.image;
		}
		
		public void setImage(Bitmap image){
			this.image = image;
		}
		
		public String getImagePath(){
			return this.imagePath;
		}
		
		public void setImagePath(String imagePath){
			this.imagePath = imagePath;
		}
	}
	
	class ImageDownloadAsyncTask extends AsyncTask<Object, Object, Bitmap> {
		public Pinter pinter = null;
		
		public ImageDownloadAsyncTask(Pinter pinter){
			this.pinter = pinter;
		}
		
		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap b = null;
			try{
				ImageDownloader imageDownloader = new ImageDownloader();
				imageDownloader.setMode(ImageDownloader.Mode.NO_ASYNC_TASK);
				b = imageDownloader.download(pinter.getImagePath());			
			}catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread, so binding can update views here. A null result or a
			// cancelled task leaves the item without an image, and binding then stops at that
			// item.
			if (bitmap != null) {
				if (!isCancelled()) {
					pinter.setImage(getResizeBitmap(bitmap));
					binding();		
				}
			}
		}
		
	    public Bitmap getResizeBitmap(Bitmap bitmap){
	        int width = bitmap.getWidth();
	        int height = bitmap.getHeight();

	        // Takes the column width minus padding on both sides, then scales the height to keep
	        // the aspect ratio. For example, viewWidth 1080, rowcount 3 and padding 10 give width
	        // 340, and a 680x1000 bitmap becomes 340x500.
	        int newWidth = viewWidth / rowcount - padding * 2;
	        
	        int newHeight = (newWidth * height) / width ;

	        
	        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	    }
	}	
}
