/*
 * Declares the Retrofit calls for members. Create and edit share one path and differ only by POST
 * versus PUT with a body. Delete puts the id into the path and sends main as a query parameter,
 * and the list call takes a timeOffset query.
 */
package com.lanronia.base2home.user;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IUserNet {

    String new_user = "app/v1/members";

    @POST(new_user)
    Call<ResponseNewUser> newUser(@Body RequestNewUser request);

    String edit_user = "app/v1/members";

    @PUT(edit_user)
    Call<ResponseEditUser> editUser(@Body RequestEditUser request);

    String delete_user = "app/v1/members/{memberId}";

    @DELETE(delete_user)
    Call<ResponseDeleteUser> deleteUser(@Path("memberId") int userId, @Query("main") int main);

    String users_list = "app/v1/members/informations";

    @GET(users_list)
    Call<ResponseUser> getUsers(@Query("timeOffset") int timeOffset);


}
