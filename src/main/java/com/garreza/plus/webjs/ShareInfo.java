/*
 * Mutable value object for an image URL, a description, a project name and an integer weight, each
 * with a getter and a setter; the constructor sets all four without validating them.
 */
package com.garreza.plus.webjs;

public class ShareInfo {
  private String imageUrl;
  private String desc;
  private String project;
  private int weight;

  public ShareInfo(String imageUrl, String desc, String project, int weight) {
    this.imageUrl = imageUrl;
    this.desc = desc;
    this.project = project;
    this.weight = weight;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getProject() {
    return project;
  }

  public void setProject(String project) {
    this.project = project;
  }

  public int getWeight() {
    return weight;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }
}
