/*
 * Holds one parser per handled course type and hands out the matching one; each DataFetcher turns
 * a raw response, a context and optional params into typed data. The single process-wide instance
 * is created lazily as a DefaultDataLoader, and its fetchers are built once, during field
 * initialisation.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;

import java.util.List;
import java.util.Map;

public abstract class DataSourceProvider {

	private static DataSourceProvider instance = null;

	private DataFetcher<List<Object>> objectListFetcher = new ObjectListLoader(
			this);

	private DataFetcher<List<ChapterGroup>> courseListFetcher = new EntityListLoader(
			this);

	private DataFetcher<String> stringFetcher = new StringLoader(this);

	private DataFetcher<List<ChapterGroup>> courseDetailFetcher = new EntityListByIdLoader(
			this);

	private DataFetcher<List<LessonGroup>> videoListFetcher = new StreamListLoader(
			this);

	private DataFetcher<List<Paper>> examListFetcher = new PaperLoader(this);

	private DataFetcher<Map<String, Object>> mapFetcher = new CourseResponseParser(
			this);

	DataSourceProvider() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DataSourceProvider getInstance() {
		if(instance == null) {
                    instance = new DefaultDataLoader();
		}
		return instance;
	}

	/**
	 * Maps each handled course type to its fetcher, for example CwareDetail to the map parser; any
	 * other type falls to default and yields null, so callers must check the result.
	 */
	public DataFetcher getFetcher(RequestApi.CourseType courseType) {
		DataFetcher fetcher = null;
		switch (courseType) {
		case Cware:
			fetcher = objectListFetcher;
			break;
		case Subject:
			fetcher = courseListFetcher;
			break;
		case Key:
			fetcher = stringFetcher;
			break;
		case Major:
			fetcher = courseDetailFetcher;
			break;
		case Video:
			fetcher = videoListFetcher;
			break;
		case Paper:
			fetcher = examListFetcher;
			break;
		case CwareDetail:
			fetcher = mapFetcher;
			break;
		default:
			break;
		}
		return fetcher;
	}

	public static interface DataFetcher<T> {

		T load(Context context, String[] params, Object responseMessage);
	}
}
