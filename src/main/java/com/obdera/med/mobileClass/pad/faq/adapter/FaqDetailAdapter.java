/*
 * Renders each question of a detail list. The question body from getUserName may embed a
 * <cdel_voice> block and an <img src="..."> tag. getView cuts these out and stores them back on
 * the FaqQuestion: the voice URL through setImage and the image URL through setAnswerer. The
 * answer image URL is stored on the FaqAttachment through setTitle. getView then hands the parts
 * to bindQuestion and loadImage. Images load through the shared ImageLoader with one
 * DisplayImageOptions and one ImageDisplayListener. Audio goes through a single MediaPlayer field
 * shared by all rows: toggleAudio starts or stops it, and stopAudio releases it.
 */
package com.obdera.med.mobileClass.pad.faq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdera.frame.config.AppConfig;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.faq.util.AudioDownloader;
import com.obdera.med.mobileClass.pad.faq.util.BitmapLoader;
import com.obdera.med.mobileClass.pad.faq.model.FaqAttachment;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;
import com.obdera.med.mobileClass.pad.faq.ui.ShowImageActivity;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName FaqDetailAdapter.java
 * @Description 问答详情适配器
 */



public class FaqDetailAdapter extends BaseAdapter {
  /**
   * Held by reference. getCount treats null as empty, but getItem and getView index the list
   * directly.
   */
  private List<FaqQuestion> items;
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  /**
   * One listener serves every image load in every row, so its loadedUrls record spans the whole
   * list.
   */
  private ImageDisplayListener listAdapter;
  /**
   * Chooses the row layout. "1" or "2" inflate faq_details_layout_item, which has a divider view;
   * "3" inflates faq_question_details_layout_item.
   */
  private String type;
  Context context;
  /**
   * The one player for the whole list; null means no clip is loaded.
   */
  MediaPlayer mediaPlayer;
  private String audioFileName;
  /**
   * Together with audioDir this forms the directory of cached audio files; both are read once in
   * the constructor.
   */
  private String sdcardPath;
  private String audioDir;

  public FaqDetailAdapter(Context context, List<FaqQuestion> items, ImageLoader imageLoader,
      String type) {
    this.context = context;
    this.items = items;
    this.imageLoader = imageLoader;
    // the Application does not configure the image loader: the first list that uses it does
    if (!imageLoader.isInited()) {
      imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }
    this.type = type;
    // The same drawable covers loading, an empty URI and failure. resetViewBeforeLoading clears
    // the ImageView before each new load.
    displayOptions =
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.faq_loading)
            .showImageForEmptyUri(R.drawable.faq_loading).showImageOnFail(R.drawable.faq_loading)
            .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();
    listAdapter = new ImageDisplayListener();
    sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    audioDir = AppConfig.getInstance().getProperties().getProperty("audiopath");

  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = null;
    // A fresh view is inflated on every call and convertView is not reused, so each row re-parses
    // its text and gets new listeners.
    if ("1".equals(type) || "2".equals(type)) {
      view = View.inflate(context, R.layout.faq_details_layout_item, null);
    } else if ("3".equals(type)) {
      view = View.inflate(context, R.layout.faq_question_details_layout_item, null);
    }
    LinearLayout ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);
    LinearLayout ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
    ImageView question_image_all = (ImageView) view.findViewById(R.id.question_image_all);
    ImageView answer_image_all = (ImageView) view.findViewById(R.id.answer_image_all);

    TextView toptic_all = (TextView) view.findViewById(R.id.tv_faq_answer_teacher1_all);
    TextView answeText_text_strat = (TextView) view.findViewById(R.id.tv_answer_content_all);
    LinearLayout ll_player = (LinearLayout) view.findViewById(R.id.ll_player_all);
    final ImageView player = (ImageView) view.findViewById(R.id.if_paly_all);

    TextView toptic_text_strat = (TextView) view.findViewById(R.id.tv_topic_content_all);
    TextView toptic_text_end = (TextView) view.findViewById(R.id.tv_istpoic);
    TextView state_all = (TextView) view.findViewById(R.id.tv_faq_answer_state);
    View viewline = null;

    // Only the type "1"/"2" layout looks up the divider. For "3" viewline stays null, and its
    // later use is guarded by the same type test.
    if ("1".equals(type) || "2".equals(type)) {
      viewline = view.findViewById(R.id.view);
    }

    final FaqQuestion question = items.get(position);


    // getUserName carries the question body here, markup included.
    String topicContent = question.getUserName();

    // The voice URL is the text between the first <cdel_voice> and the first </cdel_voice>. For
    // "a<cdel_voice>v.mp3</cdel_voice>" it yields "v.mp3", which toggleAudio later reads through
    // getImage.
    if (topicContent.contains("<cdel_voice>")) {
      int s = topicContent.indexOf("<cdel_voice>");
      int s1 = topicContent.indexOf("</cdel_voice>");
      String voice_url = topicContent.substring(s + "<cdel_voice>".length(), s1);
      question.setImage(voice_url);

    }

    if (topicContent.contains("<img")) {
      int start = topicContent.indexOf("<img");
      // end is the first double quote after the URL begins. The start skips the 9 characters of
      // "<img src=" plus one for the opening quote. For "hi<img src=\"p.jpg\">", start is 2, the
      // substring begins at 12, and it yields "p.jpg".
      int end = topicContent.indexOf("\"", start + "<img src=".length() + 1);
      String image_url =
          topicContent.substring(start + "<img src=".length() + 1, end);

      if (image_url != null) {
        // The literal "(null)" marks a missing image. The view is hidden here, and loadImage
        // returns early for the same value.
        if (image_url.equals("(null)")) {
          question_image_all.setVisibility(View.GONE);
        } else {
          question_image_all.setVisibility(View.VISIBLE);
        }
        // setAnswerer holds the question's image URL, which bindQuestion receives as
        // answer_image_url.
        question.setAnswerer(image_url);
      } else {

        question_image_all.setVisibility(View.GONE);
      }

    }


    // getUpdateTime carries the solved state. "1" shows the answer as solved, any other non-null
    // value marks the row unsolved, and null leaves the state label and answer untouched.
    String state = question.getUpdateTime();
    String source = question.getSource();

    FaqAttachment extra = question.getExtra();
    // The answer body comes from extra.getUrl and is parsed exactly like the question, with its
    // image URL kept through setTitle.
    String answerContent = extra.getUrl();
    if (answerContent.contains("<img")) {
      int start = answerContent.indexOf("<img");
      int end = answerContent.indexOf("\"", start + "<img src=".length() + 1);
      String answer_image_url =
          answerContent.substring(start + "<img src=".length() + 1, end);
      if (answer_image_url != null) {
        if (answer_image_url.equals("(null)")) {
          answer_image_all.setVisibility(View.GONE);
        } else {
          answer_image_all.setVisibility(View.VISIBLE);
        }
        extra.setTitle(answer_image_url);
      } else {
        answer_image_all.setVisibility(View.GONE);
      }
    }

    String answerName = extra.getPath();

    ll_show.setVisibility(View.VISIBLE);

    if (state != null) {
      if ("1".equals(state)) {

        bindQuestion(question_image_all, ll_player, toptic_text_strat, toptic_text_end,
            question.getAnswerer(), topicContent, source);


        if ("1".equals(type) || "2".equals(type)) {
          viewline.setVisibility(View.VISIBLE);
        }

        state_all.setText("已解决");
        state_all.setTextColor(Color.parseColor("#3EA202"));
        ll_answer.setVisibility(View.VISIBLE);
        toptic_all.setVisibility(View.VISIBLE);
        toptic_all.setText(answerName);

        // If the answer has an image, only the text before the first <img is shown, as plain text.
        // Without an image, the whole body is rendered as HTML.
        if (answerContent.contains("<img")) {
          int index = answerContent.indexOf("<img");
          answeText_text_strat.setText(answerContent.substring(0, index));
          loadImage(answer_image_all, extra.getTitle());
        } else {
          answeText_text_strat.setText(Html.fromHtml(answerContent));
        }
      } else {
        bindQuestion(question_image_all, ll_player, toptic_text_strat, toptic_text_end,
            question.getAnswerer(), topicContent, source);

        state_all.setText("未解决");
        state_all.setTextColor(Color.parseColor("#FF3C3C"));
      }

    }

    // The listener captures this row's icon and question, so toggleAudio reads the voice URL
    // stored above.
    ll_player.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        toggleAudio(player, question);
      }
    });
    return view;
  }

  /**
   * Image callback. Each URI is recorded on its first successful load so that the fade-in runs only once
   * per URI. A tap then opens the full image.
   */
  public class ImageDisplayListener extends SimpleImageLoadingListener {
    /**
     * Holds URIs that have finished loading at least once. A URI is added on its first completed
     * load, and later loads of it skip the fade.
     */
    public final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
      // A null bitmap changes nothing, and no tap handler is attached.
      if (loadedImage != null) {
        ImageView imageView = (ImageView) view;
        boolean firstDisplay = !loadedUrls.contains(imageUri);
        if (firstDisplay) {
          FadeInBitmapDisplayer.animate(imageView, 500);
          loadedUrls.add(imageUri);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tap handler exists only after a successful load. It passes the URI as "path" with a
        // "from" marker, then notifies clickCallback if one is set.
        imageView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(context, ShowImageActivity.class);
            intent.putExtra("path", imageUri);
            intent.putExtra("from", "FaqDetailAdapter");
            context.startActivity(intent);
            if (clickCallback != null) {
              clickCallback.onItemClick(v);
            }
          }
        });
      }
    }

  }

  /**
   * getView passes tv_topic_content_all as answeText_text_strat and question.getAnswerer() as
   * answer_image_url. source "1" labels the row "问题", "0" labels it "追问", and any other value
   * leaves the label as inflated.
   */
  private void bindQuestion(final ImageView question_image_all, final LinearLayout ll_player,
      final TextView answeText_text_strat, final TextView toptic_text_end, String answer_image_url,
      final String topicContent, String source) {

    if (source.equals("1")) {
      toptic_text_end.setText("问题");
    } else if (source.equals("0")) {
      toptic_text_end.setText("追问");
    }


    // If the body starts with a marker, there is no leading text, so the text view is left alone
    // and only the player and image are shown. Otherwise the text before the first marker is
    // shown, cut at <img whenever an image is present: "hi<img src=\"p\">" shows "hi".
    if (topicContent.startsWith("<img") | topicContent.startsWith("<cdel_voice>")) {
      if (topicContent.contains("<img") && topicContent.contains("<cdel_voice>")) {
        ll_player.setVisibility(View.VISIBLE);
        loadImage(question_image_all, answer_image_url);
      } else if (topicContent.contains("<cdel_voice>")) {
        ll_player.setVisibility(View.VISIBLE);
      } else if (topicContent.contains("<img")) {
        loadImage(question_image_all, answer_image_url);
      }

    } else {
      if (topicContent.contains("<img") && topicContent.contains("<cdel_voice>")) {
        String c = topicContent.substring(0, topicContent.indexOf("<img"));
        answeText_text_strat.setText(c);
        ll_player.setVisibility(View.VISIBLE);
        loadImage(question_image_all, answer_image_url);
      } else if (topicContent.contains("<cdel_voice>")) {
        String c = topicContent.substring(0, topicContent.indexOf("<cdel_voice>"));
        answeText_text_strat.setText(c);
        ll_player.setVisibility(View.VISIBLE);
      } else if (topicContent.contains("<img")) {
        String c = topicContent.substring(0, topicContent.indexOf("<img"));
        answeText_text_strat.setText(c);
        loadImage(question_image_all, answer_image_url);
      } else {
        answeText_text_strat.setText(topicContent);
      }
    }

  }

  /**
   * 加载图片
   */
  private void loadImage(ImageView imageView, String imagePath) {
    // "(null)" means no image, so the view keeps whatever it already shows.
    if (imagePath.equals("(null)")) {
      return;
    }
    // Only paths that BitmapLoader.canLoad accepts reach the image loader. Any exception from
    // displayImage is printed and the view is left as is.
    if (BitmapLoader.canLoad(imagePath)) {
      try {
        imageLoader.displayImage(imagePath, imageView, displayOptions, listAdapter);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 播放音频
   */
  private void toggleAudio(final ImageView imageView, FaqQuestion question) {
    // 如果正在播放，停止播放
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      // The player is stopped and released, so the next tap builds a new one. The icon reset is
      // the one passed in for the tapped row.
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
      imageView.setImageResource(R.drawable.img_mycourse_soundgif01);
    } else {
      String values = question.getImage();
      // 音频文件名
      audioFileName = values.substring(values.lastIndexOf("/") + 1);
      // 音频文件存放路径
      String audioFilePath =
          new StringBuilder(String.valueOf(sdcardPath)).append(File.separator).append(audioDir)
              .append(File.separator).append(audioFileName).toString();

      File file = new File(audioFilePath);
      // If a player exists but is not playing, for example while prepareAsync is still pending,
      // the tap does nothing.
      if (mediaPlayer == null) {
        try {
          mediaPlayer = new MediaPlayer();
          // 如果文件存在则直接播放
          if (file.exists()) {
            mediaPlayer.setDataSource(audioFilePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
          }
          // 否则下载音频并播放
          else {
            // With no cached file, the URL is streamed through prepareAsync while AudioDownloader
            // writes it to audioFilePath, so later taps play the local copy.
            mediaPlayer.setDataSource(values);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            // 启动下载
            AudioDownloader audioDownloader = new AudioDownloader(values, audioFilePath);
            audioDownloader.start();
          }
          // 准备完毕，开始播放
          mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
              // The null check skips starting the player if a tap or stopAudio released it before
              // preparation finished.
              if (mediaPlayer != null) {
                mediaPlayer.start();
                imageView.setImageResource(R.drawable.img_mycourse_soundgif03);
              }
            }
          });
          // 播放完毕
          mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
              // On completion the player is released and the icon reset, so the next tap starts
              // from scratch.
              if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                imageView.setImageResource(R.drawable.img_mycourse_soundgif01);
              }
            }
          });
        } catch (Exception e) {
          // On any failure the local file is deleted, so a partial or unreadable copy is not
          // reused. The player is also released so the next tap rebuilds it.
          if (file.exists()) {
            file.delete();
          }
          if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
          }
          e.printStackTrace();
        }
      }

    }
  }

  /**
   * Releases the shared player whatever its state, without resetting any row icon.
   */
  public void stopAudio() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Called after an image tap has started ShowImageActivity.
   */
  public interface ItemClickCallback {
    void onItemClick(View view);
  }

  /**
   * Package-private and null by default; the image tap handler checks for null before calling it.
   */
  ItemClickCallback clickCallback;

}
