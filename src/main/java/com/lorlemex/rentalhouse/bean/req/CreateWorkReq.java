/*
 * Holds a repair work-order request: estate, contact name, address and cellphone, a problem
 * description and a list of repair photo strings. Unlike pics in AddQuestionReq, repairPhotos
 * starts null, so getRepairPhotos returns null until setRepairPhotos is called.
 */
package com.lorlemex.rentalhouse.bean.req;

import java.util.ArrayList;

public class CreateWorkReq {
    private String estateId;
    private String name;
    private String address;
    private String cellphone;
    private String repairProblem;
    private ArrayList<String> repairPhotos;

    public String getAddress() {
        return address;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEstateId() {
        return estateId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made to it by the caller change this request.
     */
    public ArrayList<String> getRepairPhotos() {
        return repairPhotos;
    }

    public String getRepairProblem() {
        return repairProblem;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepairPhotos(ArrayList<String> repairPhotos) {
        this.repairPhotos = repairPhotos;
    }

    public void setRepairProblem(String repairProblem) {
        this.repairProblem = repairProblem;
    }
}
