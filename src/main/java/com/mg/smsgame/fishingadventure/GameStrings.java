/*
 * Static text tables: four item names that FishingGameScreen passes to ItemScreen, six help
 * strings each indented by four leading spaces, and the credits rows. The class holds data only.
 * Each credits row is a two-string array that MenuScreen.showCreditsDialog turns into one
 * ListItem.
 */
package com.mg.smsgame.fishingadventure;

import unnamed.Instructions;

public class GameStrings extends Instructions {

  public static final String[] itemNames = { "Bánh Lái Vàng", "Lưỡi Câu Vàng", "Mỏ Neo Vàng", "Vỏ Óc Vàng" };
  /**
   * Each row is a label and value pair, and showCreditsDialog makes one ListItem per row, so
   * adding a row adds a line to the credits panel.
   */
  public static final String[][] creditEntries = new String[][] {
      { "Câu Vàng 2", "2010 Sample Studio" },
      { "Thông tin và hỗ trợ", "http://support.example" },
      { "Kịch Bản Và Âm Thanh", "Trần Minh Khoa" },
      { "Lập Trình", "Lê Hoàng Phúc" },
      { "Đồ Họa", "Phạm Bảo Anh" },
      { "Kiểm Định", "Đỗ Quốc Huy" } };
  public static final String[] helpTexts = {
      "    Rada: Giúp bạn chọn mục tiêu chính xác hơn. Sử dụng một lần cho một màn chơi. Số lượng: 2",
      "    Tàu Sắt: Sức chịu đựng và di chuyển tăng gấp 2 lần. Sử dụng một lần cho một màn chơi.Số lượng: 2",
      "    Thủy Lôi: Thả 1 thủy lôi xuống biển để tiêu diệt đối tượng. Số lượng: 2",
      "    Máy Câu Vàng: Tốc độ ném và kéo câu nhanh hơn gấp 2 lần. Sử dụng một lần cho một màn chơi. Số lượng: 2",
      "    Nhân đôi: Nhân đôi điểm câu được (Không tác dụng với ngọc rơi ra từ quái vật). Số lượng: 2",
      "    Thuốc Giải: Giải được tất cả các loại độc từ đại dương. Số lượng: 3" };
}
