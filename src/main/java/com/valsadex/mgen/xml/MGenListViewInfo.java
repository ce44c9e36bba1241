package com.valsadex.mgen.xml;

/**
 * List-view settings for CreateControl.createListView. Nothing fills it or reads it.
 */
public class MGenListViewInfo {
}
