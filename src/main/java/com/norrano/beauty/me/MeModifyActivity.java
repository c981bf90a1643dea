/*
 * Edits the user's nickname and avatar. Tapping the avatar opens the gallery picker, and
 * onActivityResult passes the chosen image to a square crop. The 200×200 result is shown and
 * written to a cached PNG held in avatar. Saving starts ModifyTask, which sends a multipart upload
 * with that file when avatar is set and a plain request with the nickname otherwise. On state "1"
 * the new nickname is stored in preferences and the screen closes.
 */
package com.norrano.beauty.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.app.R;
import com.norrano.beauty.BaseActivity;
import com.norrano.beauty.HBDPurseApp;
import com.norrano.beauty.utils.CircleImageView;
import com.norrano.beauty.utils.HttpUtils;
import com.norrano.beauty.utils.ImageLoader;
import com.norrano.beauty.utils.PostFileUtil;
import com.norrano.beauty.utils.SPUtilsYiyuan;
import com.norrano.beauty.utils.Tools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑资料：昵称和头像（点头像从相册选图并裁剪），保存后上传
 */
public class MeModifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult whether a result came from the picker or from the
	 * cropper.
	 */
	private static final int PICK = 1, CROP = 2;
	/**
	 * Both the file upload and the nickname-only request go to this one endpoint.
	 */
	private static final String URL = "https://api.service.example/interface/my/avatar";

	private CircleImageView iv_photo;
	private EditText et_nickname;
	/** 新选的头像，未换头像时为 null */
	private File avatar;
	private String result_json;

	@Override
	protected int getLayoutId() {
		return R.layout.me_modify_ac;
	}

	@Override
	protected void initView() {
		SPUtilsYiyuan.init(this);
		TextView tv_title = (TextView) findViewById(R.id.title_tv_title);
		tv_title.setText("编辑资料");
		tv_title.setTypeface(HBDPurseApp.TF_CORESANS_FONT);
		RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.title_rl_container);
		rl_container.setBackgroundColor(getResources().getColor(R.color.title_bg_login));
		ImageView iv_left = (ImageView) findViewById(R.id.title_iv_left_image);
		iv_left.setImageResource(R.drawable.return_share);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		TextView tv_right = (TextView) findViewById(R.id.title_tv_right_text);
		tv_right.setText("保存");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		// The current avatar is loaded by the stored uid, with 0 used when none is stored.
		new ImageLoader(this).DisplayImage(Tools.genUserProfileImgUrlWithTime(SPUtilsYiyuan.getInt("uid", 0) + "", "middle"),
				iv_photo, hasTaskRunning);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		// The field starts with the stored nickname, so saving without edits resends the same
		// name.
		et_nickname.setText(SPUtilsYiyuan.getString("nickname", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left_image:
			finish();
			break;
		case R.id.iv_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
			break;
		case R.id.title_tv_right_text:
			new ModifyTask(this, et_nickname.getText().toString()).execute();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker or the cropper returns here and leaves the avatar unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == PICK) {
			// The crop asks for a 1:1 aspect and a 200 by 200 pixel output. return-data asks the
			// cropper to send the bitmap back in the result extras rather than to a file.
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(data.getData(), "image/*");
			crop.putExtra("crop", "true");
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", 200);
			crop.putExtra("outputY", 200);
			crop.putExtra("return-data", true);
			startActivityForResult(crop, CROP);
		} else if (requestCode == CROP) {
			Bitmap bitmap = data.getExtras().getParcelable("data");
			iv_photo.setImageBitmap(bitmap);
			try {
				// The file name in the cache dir is always the same, so each new crop overwrites
				// the previous one.
				File file = new File(getCacheDir(), "avatar.png");
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				// avatar is set only after the write succeeds. On failure it keeps its previous
				// value, even though the preview already shows the new bitmap.
				avatar = file;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ModifyTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;
		private String nickname;

		ModifyTask(Context context, String nickname) {
			this.context = context;
			this.nickname = nickname;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String token = SPUtilsYiyuan.getString("token", "");
			int uuid = SPUtilsYiyuan.getInt("uuid", 0);
			// With a new avatar, the nickname travels as a form field next to the file; without
			// one, it goes URL-encoded in the query.
			if (avatar != null) {
				List<NameValuePair> form = new ArrayList<NameValuePair>();
				form.add(new BasicNameValuePair("token", token));
				form.add(new BasicNameValuePair("uuid", uuid + ""));
				form.add(new BasicNameValuePair("nickname", nickname));
				result_json = PostFileUtil.uploadFile(avatar, URL, form);
			} else {
				result_json = HttpUtils.getJsonContent(URL, "token=" + token + "&uuid=" + uuid + "&nickname=" + Uri.encode(nickname));
			}
			return 200;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			try {
				JSONObject jo = new JSONObject(result_json);
				Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
				if (jo.getString("state").equals("1")) {
					// The stored nickname changes only on success, and it is what initView shows
					// the next time this screen opens.
					SPUtilsYiyuan.putString("nickname", nickname);
					finish();
				}
			} catch (Exception e) {
				// Failures are only logged: the screen stays open and no toast is shown.
				e.printStackTrace();
			}
		}
	}
}
