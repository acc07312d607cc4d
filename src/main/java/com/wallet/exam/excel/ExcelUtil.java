/*
 * Reads a student roster from, and writes a result table to, .xlsx files using Apache POI. Reading
 * opens the file read-only, takes the first sheet and turns each data row into a StudentBean.
 * Writing builds a new workbook in memory and streams it to the path. Both catch every exception
 * and only log it, so the caller gets no error signal except, when reading, a toast and a possibly
 * partial list.
 */
package com.wallet.exam.excel;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wallet.core.util.logger.LatteLogger;
import com.wallet.ec.common.bean.StuResultBean;
import com.wallet.ec.common.bean.StudentBean;
import com.wallet.exam.R;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Excel(.xlsx) 读写：导入学生名单，导出成绩单
 */
public class ExcelUtil {

    /**
     * 读取学生名单：第一个表，首行为表头，之后每行 学号、姓名、性别。
     * 姓名为空的行跳过；文件不是表格时提示并返回空列表
     */
    public static List<StudentBean> readStudentFromExcel(Context context, String filePath) {
        List<StudentBean> list = new ArrayList<>();
        // DataFormatter returns each cell as shown in the sheet, so a numeric student number such
        // as 2021001 comes back as "2021001" rather than "2021001.0", and a missing cell gives an
        // empty string.
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = new XSSFWorkbook(OPCPackage.open(new File(filePath), PackageAccess.READ))) {
            Sheet sheet = workbook.getSheetAt(0);
            // Starts at 1 to skip the header; getLastRowNum is a zero-based index, so the bound is
            // inclusive. Empty rows in the middle come back null and are skipped.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                // Only the name column decides; a row with a number but a blank name is dropped.
                if (row == null || StringUtils.isTrimEmpty(formatter.formatCellValue(row.getCell(1)))) {
                    continue;
                }
                StudentBean bean = new StudentBean();
                bean.studentNumber = formatter.formatCellValue(row.getCell(0)).trim();
                bean.studentName = formatter.formatCellValue(row.getCell(1)).trim();
                bean.genderDesc = formatter.formatCellValue(row.getCell(2)).trim();
                // 1 男, 2 女, 0 未填
                bean.gender = "男".equals(bean.genderDesc) ? 1 : "女".equals(bean.genderDesc) ? 2 : 0;
                list.add(bean);
            }
        } catch (Exception e) {
            LatteLogger.i("readStudentFromExcel", "--> " + e);
            ToastUtils.showShort(context.getString(R.string.excel_read_fail));
        }
        return list;
    }

    /**
     * 成绩写入表格：表头 排名、学号、姓名、成绩，每个学生一行
     */
    public static void writeResultToExcel(List<StuResultBean> resultList, String filePath) {
        // The output stream opens before anything is written, so an existing file at the path is
        // emptied even if a later step fails.
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(filePath)) {
            Sheet sheet = workbook.createSheet();
            String[] title = {"排名", "学号", "姓名", "成绩"};
            Row row = sheet.createRow(0);
            for (int i = 0; i < title.length; i++) {
                row.createCell(i).setCellValue(title[i]);
            }
            // Row i + 1 keeps the header at row 0; for example, the third bean goes to row 3. Rows
            // follow the list order as given, since nothing here sorts them.
            for (int i = 0; i < resultList.size(); i++) {
                StuResultBean bean = resultList.get(i);
                row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue(bean.getRankByMode());
                row.createCell(1).setCellValue(bean.studentNumber);
                row.createCell(2).setCellValue(bean.studentName);
                row.createCell(3).setCellValue(bean.getResultByMode());
            }
            workbook.write(out);
        } catch (Exception e) {
            LatteLogger.i("writeResultToExcel", "--> " + e);
        }
    }
}
