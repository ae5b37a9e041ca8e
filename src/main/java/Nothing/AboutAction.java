package Nothing;

final class AboutAction implements Action {
    public AboutAction() {}

    public final void run() {
	Nothing.main.Game.showMessage(" Avatar Treo Nick 191\n" +
"Không dấu hiện, khó phát hiện\n"+
"Hiện/ẩn chát của nick khác\n" + "Có thể treo nick trong nông trại\n" +
				"Tự động tưới nước khi treo và chống trộm\n" +
				" Tác giả: Kestrel");
    }
}
