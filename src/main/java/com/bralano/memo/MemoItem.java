package com.bralano.memo;

// 메모 한 개의 정보: 목록에 보이는 제목, 미리보기, 시간과 db의 _id, 검색에 쓰이는 전체 내용
public class MemoItem {
    private String title;
    private String contentsPreview;
    private String datetime;
    private int id;
    private String contents;

    /**
     * id is the table's _id; contents is the full text, of which the preview shows only a part and
     * which search reads.
     */
    public MemoItem(String title, String contentsPreview, String datetime, int id, String contents) {
        this.title = title;
        this.contentsPreview = contentsPreview;
        this.datetime = datetime;
        this.id = id;
        this.contents = contents;
    }

    public String getTitle() {
        return title;
    }

    public String getContentsPreview() {
        return contentsPreview;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getId() {
        return id;
    }

    // The search matches the memo's full text.
    public String getSearchText() {
        return contents;
    }
}
