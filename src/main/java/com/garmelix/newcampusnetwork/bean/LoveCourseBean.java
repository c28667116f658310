/*
 * Maps a reply whose only top-level key is Model, which wraps the current page's courses. Reading
 * a course takes getModel().getCurPageData().get(i), and either step returns null when its key is
 * absent.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 喜欢的课程 (capitalised keys)
 */
public class LoveCourseBean {

    /**
     * The capitalised field name is kept so that it lines up with the capitalised key.
     */
    private ModelEntity Model;

    public ModelEntity getModel() {
        return Model;
    }

    public static class ModelEntity {

        private List<CurPageDataEntity> CurPageData;

        public List<CurPageDataEntity> getCurPageData() {
            return CurPageData;
        }

        public static class CurPageDataEntity {

            private String CourseLogo;
            private String CourseName;
            private String CourseSchool;
            private String CourseTeacher;

            public String getCourseLogo() {
                return CourseLogo;
            }

            public String getCourseName() {
                return CourseName;
            }

            public String getCourseSchool() {
                return CourseSchool;
            }

            public String getCourseTeacher() {
                return CourseTeacher;
            }
        }
    }
}
