package com.cyrivio.haibosi.bbq.tools;

import android.util.Log;

import com.cyrivio.haibosi.bbq.bean.TempBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes the grill history report as an Excel 97 (.xls) workbook.
 */
public class ExcelUtil {

    private static final String TAG = "ExcelUtil";

    /**
     * Writes fileName into the Documents folder of external storage and returns its absolute
     * path; the file is missing when writing failed. The five lists are parallel, one entry per
     * record, and each record gets its own sheet:
     * row 0 the report header, rows 2-3 the column names and the summary row, row 5 the sample
     * headers (time, probe[, ambient]) and from row 6 one line per probe sample with the ambient
     * sample of the same minute. Temperatures follow ConfigUtils.DEVICE_UNIT.
     */
    public static String initReportExcel(String reportHeader, String fileName, List<String[]> colNames,
                                         List<String[]> summaryRows, List<String[]> sampleHeaders,
                                         List<List<TempBean>> probeSamples, List<List<TempBean>> ambientSamples) {
        File file = new File(FileUtils.getNewDataDirectory(), fileName);
        WritableWorkbook workbook = null;
        boolean written = false;
        try {
            workbook = Workbook.createWorkbook(file);
            WritableCellFormat bold = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD));
            for (int r = 0; r < colNames.size(); r++) {
                WritableSheet sheet = workbook.createSheet("Report " + (r + 1), r);
                sheet.addCell(new Label(0, 0, reportHeader, bold));
                writeRow(sheet, 2, colNames.get(r), bold);
                writeRow(sheet, 3, summaryRows.get(r), null);
                writeRow(sheet, 5, sampleHeaders.get(r), bold);
                for (int c = 0; c < colNames.get(r).length; c++) {
                    sheet.setColumnView(c, 18);
                }

                Map<String, TempBean> ambientByMinute = new HashMap<>();
                for (TempBean ambient : ambientSamples.get(r)) {
                    ambientByMinute.put(CommonUtil.getDateTime(ambient.getRecordTime()), ambient);
                }
                int row = 6;
                for (TempBean sample : probeSamples.get(r)) {
                    String time = CommonUtil.getDateTime(sample.getRecordTime());
                    sheet.addCell(new Label(0, row, time));
                    sheet.addCell(new Number(1, row, toUnit(sample.getProbeTemp())));
                    TempBean ambient = ambientByMinute.get(time);
                    if (sampleHeaders.get(r).length > 2 && ambient != null) {
                        sheet.addCell(new Number(2, row, toUnit(ambient.getProbeTemp())));
                    }
                    row++;
                }
            }
            workbook.write();
            written = true;
        } catch (Exception e) {
            Log.e(TAG, "export failed", e);
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    Log.e(TAG, "close failed", e);
                    written = false;
                }
            }
        }
        if (!written) {
            file.delete();
        }
        return file.getAbsolutePath();
    }

    /** Cells left to right; null cells stay empty. */
    private static void writeRow(WritableSheet sheet, int row, String[] cells, WritableCellFormat format) throws WriteException {
        for (int c = 0; c < cells.length; c++) {
            if (cells[c] == null) {
                continue;
            }
            sheet.addCell(format == null ? new Label(c, row, cells[c]) : new Label(c, row, cells[c], format));
        }
    }

    /** Tenths of ℃ to whole degrees of the display unit, as the screens show them. */
    private static int toUnit(int tenthsC) {
        return "f".equals(ConfigUtils.DEVICE_UNIT) ? CommonUtil.getIntCtoF(tenthsC) : tenthsC / 10;
    }
}
